/*
 * Walks through the dispatch screen, OrderFragmentActivity_, opened with redirect DP for a
 * signed-in driver. Setup waits until the order is loaded and the stops list fragment has a view.
 * shown always returns whichever fragment currently sits in the fragment container, and row builds
 * a list row from that fragment's adapter. The tests move between fragments through clicks, the
 * back key and showTab. They use Backend.call both to read what the app sent and to change the
 * order on the server side before a notification event makes the screen reload it.
 */
package com.melrazo.xpressmobile.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melrazo.common.events.NotificationReceivedEvent;
import com.melrazo.xpressmobile.Backend;
import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.about.AboutActivity_;
import com.melrazo.xpressmobile.order.models.AcceptStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DispatchTest {
    String token;
    OrderFragmentActivity_ dispatch;

    @Before
    public void openDispatch() throws Exception {
        Backend.reset();
        token = Backend.signInApp("jdoe", "1234", "ACME");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderFragmentActivity_.class).putExtra("_Action_Redirect_", "DP");
        dispatch = Robolectric.buildActivity(OrderFragmentActivity_.class, intent).setup().get();
        // All three conditions are needed: the order arrives, then the stops fragment is added,
        // then its view is created.
        Backend.await(() -> dispatch.order != null && shown() instanceof OrderStopsListFragment && shown().getView() != null);
    }

    Fragment shown() {
        return dispatch.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    View row(int position) {
        ListView list = ((OrderListFragmentBase) shown()).getListView();
        ListAdapter adapter = list.getAdapter();
        // Asks the adapter for a new view with nothing to recycle, so a row can be read even if
        // the list never laid it out.
        return adapter.getView(position, null, list);
    }

    @Test
    public void currentOrderShowsInTitleHeaderAndStops() {
        // Runs pending main-thread work before sizes and positions in the action bar are read.
        ShadowLooper.idleMainLooper();
        View bar = dispatch.getSupportActionBar().getCustomView();
        TextView title = (TextView) bar.findViewById(R.id.title_text);
        assertEquals("1234567", title.getText().toString());
        assertTrue(title.getWidth() > 0);
        // The title must sit between the status icon and the info icon, with a width greater than
        // zero.
        assertTrue(bar.findViewById(R.id.status_icon).getRight() <= title.getLeft());
        assertTrue(title.getRight() <= bar.findViewById(R.id.info_icon).getLeft());
        View list = shown().getView();
        assertEquals("REF-889", text(list, R.id.orderNumber));
        assertEquals("42,000", text(list, R.id.orderAmount));
        assertEquals("Handle with care", text(list, R.id.comment_text));
        // For this order the accept button is hidden and the list action button, which leads to
        // the requirements, is shown.
        assertEquals(View.GONE, list.findViewById(R.id.accept_button).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.list_action_button).getVisibility());
        assertEquals(3, ((OrderListFragmentBase) shown()).getListAdapter().getCount());
        // Row 2 is the third stop. Its subtitle joins city and state, and its alert marker is
        // visible.
        assertEquals("Atlanta, GA", text(row(2), R.id.order_stop_subtitle));
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.order_stop_alert).getVisibility());

        // RoboMenuItem lets the menu handler run without an inflated menu. The about screen
        // receives the module code DP as EXTRA_SUBJECT.
        dispatch.onOptionsItemSelected(new RoboMenuItem(R.id.menuAbout));
        Intent about = Shadows.shadowOf(dispatch).getNextStartedActivity();
        assertEquals(AboutActivity_.class.getName(), about.getComponent().getClassName());
        assertEquals("DP", about.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void stopPagesShowTheStopAndCallOrMapIt() throws Exception {
        ListView list = ((OrderListFragmentBase) shown()).getListView();
        ((OrderStopsListFragment) shown()).onListItemClick(list, row(2), 2, 0);
        Backend.await(() -> shown() instanceof OrderStopFragment && shown().getView() != null);
        OrderStopFragment stops = (OrderStopFragment) shown();
        assertEquals(2, stops.pager.getCurrentItem());
        // instantiateItem builds page 2's view through the adapter, so its fields can be read
        // without swiping.
        View page = (View) stops.pageAdapter.instantiateItem(stops.pager, 2);
        assertEquals("9 Commerce Ave\nAtlanta, GA 30303", text(page, R.id.order_stop_address));
        assertEquals("Tom Reed", text(page, R.id.order_stop_contact));
        assertEquals("Ph. +1 404-555-0199 ext. 12", text(page, R.id.order_stop_phone));
        assertEquals("Call 30 minutes before arrival", text(page, R.id.order_customer_comment_text));
        page.findViewById(R.id.order_contact_phone_call).performClick();
        // The dial intent keeps only the ten digits of the number, dropping the +1 prefix, the
        // dashes and the extension.
        assertEquals("tel:4045550199", Shadows.shadowOf(dispatch).getNextStartedActivity().getData().toString());
        page.findViewById(R.id.order_stop_map).performClick();
        Intent map = Shadows.shadowOf(dispatch).getNextStartedActivity();
        assertEquals(OrderMapActivity.class.getName(), map.getComponent().getClassName());
        // stopToZoomTo must equal the page index; -1 is only the default for a missing extra.
        assertEquals(2, map.getIntExtra("stopToZoomTo", -1));

        // The phone number on page 0 is refused, so a toast appears instead of a dial intent.
        View origin = (View) stops.pageAdapter.instantiateItem(stops.pager, 0);
        origin.findViewById(R.id.order_contact_phone_call).performClick();
        assertEquals("The specified phone number is invalid!", ShadowToast.getTextOfLatestToast());

        dispatch.onBackPressed();
        Backend.await(() -> shown() instanceof OrderStopsListFragment);
    }

    void openRequirements() throws Exception {
        shown().getView().findViewById(R.id.list_action_button).performClick();
        // The requirements fragment gets its adapter after loading, so a non-null adapter means
        // its rows exist.
        Backend.await(() -> shown() instanceof OrderRequirementsFragment && ((OrderRequirementsFragment) shown()).getListAdapter() != null);
    }

    @Test
    public void acceptingEveryRequirementLeadsToTheLoadAccept() throws Exception {
        openRequirements();
        row(0).findViewById(R.id.accept_requirement_button).performClick();
        // The first acceptance must reach the order model before the second click. Accepting the
        // last requirement then moves the screen on to the accept fragment.
        Backend.await(() -> dispatch.order.requirements.get(0).getStatus() == AcceptStatus.Accepted);
        row(1).findViewById(R.id.accept_requirement_button).performClick();
        Backend.await(() -> shown() instanceof OrderAcceptFragment && shown().getView() != null);
        // The stored REQ text must end with both requirement lines marked Y.
        assertTrue(Backend.call("GET", "https://driver-api.example/mobile/v1/Data/REQ", token, "").endsWith("CUST_REQ|1|1|Tarp the load|Y\nHVP_REQ|Y"));

        View accept = shown().getView();
        ((EditText) accept.findViewById(R.id.accept_detail)).setText("APPT-77");
        ((EditText) accept.findViewById(R.id.accept_note)).setText("On time");
        ((CheckBox) accept.findViewById(R.id.accept_flag)).setChecked(true);
        // Detail, note and flag are filled in before the load is accepted. The screen then shows
        // the load-accepted toast.
        accept.findViewById(R.id.accept_load_button).performClick();
        Backend.await(() -> dispatch.order.getAcceptStatus() == AcceptStatus.Accepted);
        assertEquals(dispatch.getString(R.string.load_accepted_text), ShadowToast.getTextOfLatestToast());
        // The ORD text read back must have two Y fields just before an OR line.
        assertTrue(Backend.call("GET", "https://driver-api.example/mobile/v1/Data/ORD", token, "").contains("|Y|Y\nOR|"));
    }

    @Test
    public void rejectingARequirementClosesDispatchAndBlocksTheLoadAccept() throws Exception {
        openRequirements();
        row(0).findViewById(R.id.reject_requirement_button).performClick();
        // Confirming the rejection with the positive button finishes the screen and records the
        // requirement as N.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> dispatch.isFinishing());
        assertTrue(Backend.call("GET", "https://driver-api.example/mobile/v1/Data/REQ", token, "").contains("Tarp the load|N"));

        // Even after finishing, showTab still brings up the accept fragment. Accepting there with
        // a rejected requirement adds RequirementsNotAcceptedDialog under the tag
        // requirementsNotAccepted once the looper has run.
        dispatch.showTab(OrderFragmentActivity.TAB_ACCEPT);
        Backend.await(() -> shown() instanceof OrderAcceptFragment && shown().getView() != null);
        shown().getView().findViewById(R.id.accept_load_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dispatch.getSupportFragmentManager().findFragmentByTag("requirementsNotAccepted") instanceof RequirementsNotAcceptedDialog);
    }

    @Test
    public void dispatchNotificationReloadsTheOrder() throws Exception {
        // Accepts both requirements and the load on the backend without going through the screen,
        // so only a reload can change what is shown.
        Backend.call("POST", "https://driver-api.example/mobile/v1/Data/REQCA", token, "AB:1234567:1");
        Backend.call("POST", "https://driver-api.example/mobile/v1/Data/REQHA", token, "AB:1234567:1");
        Backend.call("POST", "https://driver-api.example/mobile/v1/Data/ORDLA", token, "\"AB|1234567|1|2026-12-17 8:00 am|APPT|note|Y\"");
        // A DP event on the application bus triggers the reload, after which the accept button is
        // hidden.
        dispatch.app.getBus().post(new NotificationReceivedEvent("DP", "Your order changed"));
        Backend.await(() -> dispatch.order.getAcceptStatus() == AcceptStatus.Accepted);
        assertEquals(View.GONE, shown().getView().findViewById(R.id.accept_button).getVisibility());
    }
}
