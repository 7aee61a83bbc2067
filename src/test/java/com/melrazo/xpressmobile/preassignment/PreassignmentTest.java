/*
 * Drives the preassignment list screen against the Backend: loading the list, showing one offer's
 * stops, and answering it by accepting or by declining with a reason. The open, choose and
 * declineSecond helpers run in that order. Each polls until the screen reaches its next state,
 * since loads and answers finish after the click that starts them. Answers are checked on screen
 * through toasts and row icons, and on the server by reading back the PRE data with the same
 * token. The last test parses the pipe-separated row text directly.
 */
package com.melrazo.xpressmobile.preassignment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrazo.xpressmobile.Backend;
import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.XpressMobileApplication;
import com.melrazo.xpressmobile.preassignment.models.PreassignmentListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PreassignmentTest {
    /**
     * The token from sign-in, reused to read back what the server stored.
     */
    String token;
    PreassignmentListActivity screen;

    @Before
    public void signedIn() throws Exception {
        Backend.reset();
        token = Backend.signInApp("jdoe", "1234", "ACME");
    }

    void open() throws Exception {
        screen = Robolectric.buildActivity(PreassignmentListActivity.class).setup().get();
        // Either outcome ends the wait, so the same helper also serves the empty-list test.
        Backend.await(() -> screen.adapter.getCount() > 0 || screen.emptyText.getVisibility() == View.VISIBLE);
    }

    View row(int position) {
        ListView list = (ListView) screen.findViewById(R.id.preassignment_list);
        // Builds a fresh row view from the adapter rather than reading the one on screen, so it
        // reflects the adapter's current data.
        return screen.adapter.getView(position, null, list);
    }

    String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    void choose(int position) throws Exception {
        ListView list = (ListView) screen.findViewById(R.id.preassignment_list);
        // Kept so the wait below can tell a newly shown dialog from one left by an earlier step.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        list.performItemClick(row(position), position, 0);
        // The progress dialog comes first; the details dialog is titled with the label.
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())
                .startsWith(screen.getString(R.string.details_label)));
    }

    /** Chooses the second preassignment and declines it: the reasons dialog opens. */
    AlertDialog declineSecond() throws Exception {
        choose(1);
        // The details dialog's negative button is the decline.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The reasons fragment appears after the click, so its tag is polled before its dialog is
        // read.
        Backend.await(() -> screen.getSupportFragmentManager().findFragmentByTag("preassignmentReject") != null);
        return (AlertDialog) ((PreassignmentRejectDialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("preassignmentReject")).getDialog();
    }

    @Test
    public void listShowsThePreassignments() throws Exception {
        open();
        assertEquals(2, screen.adapter.getCount());
        View first = row(0);
        assertEquals("Order #P100", text(first, R.id.orderText));
        assertEquals("Origin: Dallas, TX", text(first, R.id.originText));
        assertEquals("Destination: Memphis, TN", text(first, R.id.destinationText));
        // Loaded and empty miles share one line, separated by four spaces.
        assertEquals("Loaded Miles: 512    Empty Miles: 40", text(first, R.id.milesText));
        // The icons follow the row's flags: pending and hazmat are shown, refrigerated is gone.
        assertEquals(View.VISIBLE, first.findViewById(R.id.pendingIcon).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.hazmatIcon).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.refrigeratedIcon).getVisibility());
    }

    @Test
    public void withoutAnAnswerTheListSaysItIsEmpty() throws Exception {
        // The server does not accept this token, so no rows load and the empty text appears.
        XpressMobileApplication.getInstance().getPreferenceProvider().setToken("not-a-token");
        open();
        assertEquals(View.VISIBLE, screen.emptyText.getVisibility());
    }

    @Test
    public void choosingShowsTheStopsAndAcceptSendsIt() throws Exception {
        open();
        choose(0);
        AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        String stops = Shadows.shadowOf(details).getMessage().toString();
        // Each stop gets its own line, prefixed by its type code, with the pickup first.
        assertTrue(stops.startsWith("PU: 100 Main St, Dallas"));
        assertTrue(stops.contains("SO: 55 Union Ave, Memphis"));
        details.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> "Order #P100 was accepted.".equals(ShadowToast.getTextOfLatestToast()));
        Backend.await(() -> row(0).findViewById(R.id.acceptedIcon).getVisibility() == View.VISIBLE);
        // The server's PRE data now marks P100 with Y.
        assertTrue(Backend.call("GET", "https://driverapp.example/api/v1/Data/PRE?X-Auth-Token=" + token, null, "").contains("P100|Y|"));
    }

    @Test
    public void declineSendsTheChosenReason() throws Exception {
        open();
        AlertDialog reasons = declineSecond();
        // Eight decline reasons are offered, and the third (index 2) is chosen.
        assertEquals(8, reasons.getListView().getAdapter().getCount());
        reasons.getListView().performItemClick(null, 2, 0);
        Backend.await(() -> "Order #P200 was declined.".equals(ShadowToast.getTextOfLatestToast()));
        // P200 is stored with N after the decline.
        assertTrue(Backend.call("GET", "https://driverapp.example/api/v1/Data/PRE?X-Auth-Token=" + token, null, "").contains("P200|N|"));
        Backend.await(() -> row(1).findViewById(R.id.declinedIcon).getVisibility() == View.VISIBLE);
    }

    @Test
    public void cancellingTheReasonSendsNothing() throws Exception {
        open();
        AlertDialog reasons = declineSecond();
        reasons.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancelling starts no server call to wait for, so running the main looper is enough to
        // show the toast.
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.preassignment_reject_cancelled_message), ShadowToast.getTextOfLatestToast());
        // P200 keeps its U status, so nothing was sent.
        assertTrue(Backend.call("GET", "https://driverapp.example/api/v1/Data/PRE?X-Auth-Token=" + token, null, "").contains("P200|U|"));
    }

    @Test
    public void optionalPlacesAreReadInOrder() {
        PreassignmentListItem item = new PreassignmentListItem("P9|y|N|N|Y|100|5|1|Austin|TX");
        // A lowercase y gives status code 1, and the Y in the fifth field sets refrigerated.
        assertEquals(1, item.getStatusCode());
        assertTrue(item.isRefrigerated());
        assertEquals("Austin", item.getOriginCity());
        assertEquals("TX", item.getOriginState());
        // Fields after the origin are optional, and missing ones read as null.
        assertNull(item.getDestinationCity());
        // An n gives status code 2.
        assertEquals(2, new PreassignmentListItem("P9|n|N|N|N|5|5|1").getStatusCode());
        PreassignmentListItem unreadable = new PreassignmentListItem("P9|?|N|N|N|x|5|1");
        // An unknown status letter gives 0, and the non-numeric sixth field gives loaded miles of
        // 0.
        assertEquals(0, unreadable.getStatusCode());
        assertEquals(0, unreadable.getLoadedMiles());
    }
}
