/*
 * Shows an order's stops as swipeable pages, one per stop, with a title strip above the pager. The
 * fragment builds StopPageAdapter in onCreate from the inherited order, attaches it to the pager
 * and indicator in onCreateView, and moves to the page named by the "initialPage" argument in
 * onViewCreated. refreshView hands the current order to the adapter. Each page is inflated in
 * instantiateItem and filled according to whether the stop is an OrderStop, an OriginStop or a
 * FuelStop. Tapping the map or address opens OrderMapActivity at that stop, and tapping a phone
 * view opens the dialer using a PhoneNumber stored in the view's tag.
 */
package com.melrazo.xpressmobile.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.melrazo.common.DateDiff;
import com.melrazo.common.DateUtil;
import com.melrazo.common.StringUtil;
import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.order.models.FuelStop;
import com.melrazo.xpressmobile.order.models.Order;
import com.melrazo.xpressmobile.order.models.OrderStop;
import com.melrazo.xpressmobile.order.models.OriginStop;
import com.melrazo.xpressmobile.order.models.StopBase;
import com.melrazo.xpressmobile.order.models.StopTypes;
import com.viewpagerindicator.TitlePageIndicator;
import com.viewpagerindicator.TitleProvider;

import java.text.SimpleDateFormat;

public class OrderStopFragment extends OrderFragmentBase
{
    ViewPager pager;
    /**
     * Layout inflated by onCreateView, kept so that getView and CallClickListener's toast can
     * reach it.
     */
    View cachedView;
    StopPageAdapter pageAdapter;

    /**
     * Swaps in the fragment's current order, and setOrder calls notifyDataSetChanged so the pager
     * re-reads its count and titles. Before onCreate has built the adapter this does nothing.
     */
    @Override
    public void refreshView() {
        if (pageAdapter != null) {
            pageAdapter.setOrder(this.order);
        }
    }

    /**
     * Returns the view inflated in onCreateView once one exists, and the base class's view before
     * that.
     */
    @Override
    public View getView()
    {
        return cachedView != null ? cachedView : super.getView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The adapter is built here, before onCreateView, so it already exists when the pager is
        // wired up and when refreshView runs.
        pageAdapter = new StopPageAdapter(this, getActivity(), order);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = null;
        if (inflater != null)
        {
            view = inflater.inflate(R.layout.frag_order_stop, container, false);
            this.pager = (ViewPager) view.findViewById(R.id.order_stop_pager);
            this.pager.setAdapter(pageAdapter);

            TitlePageIndicator indicator = ((TitlePageIndicator) view.findViewById(R.id.order_stop_pager_indicator));
            indicator.setViewPager(pager);

            // With state saving off, the pager and indicator do not restore a page on their own.
            // The page shown therefore comes only from the initialPage argument read in
            // onViewCreated.
            this.pager.setSaveEnabled(false);
            indicator.setSaveEnabled(false);

            cachedView = view;
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Defaults to the first stop. OrderStopsListFragment passes the tapped row's position
        // under "initialPage".
        int initialPage = 0;
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("initialPage"))
        {
            initialPage = arguments.getInt("initialPage");
        }
        this.pager.setCurrentItem(initialPage, true);
    }

    /**
     * Builds one page per entry in order.stops. It supplies two kinds of title: getTitle for the
     * TitlePageIndicator and getPageTitle for the pager.
     */
    static class StopPageAdapter extends PagerAdapter implements TitleProvider {
        final OrderStopFragment fragment;
        private final Context context;
        private Order order;

        StopPageAdapter(OrderStopFragment fragment, Context context, Order order) {
            super();
            this.fragment = fragment;
            this.context = context;
            setOrder(order);
        }

        /**
         * Picks the stop icon by type. Any type other than Origin, Destination or FuelStop gets
         * the open-stop icon.
         */
        private Drawable iconFor(StopTypes type)
        {
            Drawable icon;
            switch (type)
            {
                case Origin:
                    icon = context.getResources().getDrawable(R.drawable.icon_pickup_black_60);
                    break;
                case Destination:
                    icon = context.getResources().getDrawable(R.drawable.icon_delivery_black_60);
                    break;
                case FuelStop:
                    icon = context.getResources().getDrawable(R.drawable.icon_fuel);
                    break;
                default:
                    icon = context.getResources().getDrawable(R.drawable.icon_open_stop);
                    break;
            }
            return icon;
        }

        /**
         * Title for the indicator. A FuelStop gets "Fuel"; any other stop gets its name, then city
         * and state. For example, name "Depot", city "Springfield" and state "IL" give "Depot
         * Springfield, IL".
         */
        @Override
        public String getTitle(int position) {
            StopBase stop = this.order.stops.get(position);
            if (stop instanceof FuelStop) {
                return "Fuel";
            } else {
                return String.format("%1$s %2$s, %3$s", stop.getName(), stop.getCity(), stop.getState());
            }
        }

        /**
         * Replaces the order and signals the pager that the data changed. The constructor also
         * goes through this method.
         */
        public void setOrder(Order order)
        {
            this.order = order;
            notifyDataSetChanged();
        }

        /**
         * Removes the page view that instantiateItem added to the container.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }

        /**
         * Reports zero pages when there is no order or no stop list, so the pager stays empty
         * instead of failing.
         */
        @Override
        public int getCount()
        {
            return order != null && order.stops != null ? order.stops.size() : 0;
        }

        /**
         * The pager title is the stop name alone, unlike the longer indicator title from getTitle.
         */
        @Override
        public CharSequence getPageTitle(int position)
        {
            return this.order.stops.get(position).getName();
        }

        /**
         * Inflates and fills the page for one stop and adds it to the container. The view itself
         * is the key object that isViewFromObject matches. For a position outside the stop list,
         * nothing is added and null is returned.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            View view = null;
            if (order != null && order.stops != null && position < order.stops.size())
            {
                StopBase stop = order.stops.get(position);
                view = View.inflate(context, R.layout.view_order_stop, null);
                // One listener, carrying this page's stop index, serves both the map image and the
                // address text.
                View.OnClickListener stopClickListener = new MapClickListener(this, position);
                ImageView map = (ImageView) view.findViewById(R.id.order_stop_map);
                map.setOnClickListener(stopClickListener);
                ((ImageView) view.findViewById(R.id.order_stop_icon)).setImageDrawable(iconFor(stop.getType()));
                TextView addressView = (TextView) view.findViewById(R.id.order_stop_address);
                // Street goes on the first line, then city, state and zip on the second.
                addressView.setText(String.format("%1$s\n%2$s, %3$s %4$s", stop.getStreet(), stop.getCity(), stop.getState(), stop.getZip()));
                addressView.setOnClickListener(stopClickListener);

                View contactView = view.findViewById(R.id.order_stop_contact_info);
                TextView customerCommentView = (TextView) view.findViewById(R.id.order_customer_comment_text);

                // Contact, schedule, comment and active/hazmat details are filled only for an
                // OrderStop. Other stop types hide the contact block and the customer comment.
                if (stop instanceof OrderStop)
                {
                    OrderStop oStop = (OrderStop) stop;
                    contactView.setVisibility(View.VISIBLE);
                    View contactPhoneCall = view.findViewById(R.id.order_contact_phone_call);
                    Phonenumber.PhoneNumber phoneNum = null;
                    PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

                    try {
                        // The notes field is parsed as a phone number with US as the default
                        // region, and the reference, when present, becomes its extension. If
                        // parsing fails, phoneNum stays null and the call view gets no tag, so
                        // CallClickListener shows the invalid-number toast instead of dialing.
                        phoneNum = phoneUtil.parse(oStop.getNotes(), "US");
                        if (oStop.getReference() != null)
                            phoneNum.setExtension(oStop.getReference());

                        Log.d("StopPageAdapter", "sContactPhoneNum = " + phoneNum.toString());
                        contactPhoneCall.setTag(phoneNum);
                    } catch (NumberParseException ex) {
                        Log.d("StopPageAdapter", "Failed to parse phone number because, " + ex.getMessage());
                    }

                    // The call view is shown when either a contact name or notes are present, even
                    // if the notes did not parse.
                    contactPhoneCall.setVisibility(StringUtil.isEmpty(oStop.getContact()) && StringUtil.isEmpty(oStop.getNotes()) ? View.GONE : View.VISIBLE);
                    View.OnClickListener contactNumberClickListener = new CallClickListener(this);
                    contactPhoneCall.setOnClickListener(contactNumberClickListener);

                    ((TextView) view.findViewById(R.id.order_stop_contact)).setText(oStop.getContact());
                    TextView stopPhoneNumber = ((TextView) view.findViewById(R.id.order_stop_phone));
                    // The underlined phone line and its click handler are set only for a parsed
                    // number. The text is the mobile-dialing format, followed by " ext. " and the
                    // reference when there is one.
                    if (phoneNum != null) {
                        stopPhoneNumber.setTag(phoneNum);
                        stopPhoneNumber.setOnClickListener(contactNumberClickListener);
                        stopPhoneNumber.setText(Html.fromHtml(String.format("Ph. <u>%1$s%2$s</u>",
                                phoneUtil.formatNumberForMobileDialing(phoneNum, "US", true),
                                oStop.getReference() == null ? StringUtil.EMPTY : " ext. " + oStop.getReference())));
                    }

                    // show arrival and departure dates
                    TextView arrivalView = ((TextView) view.findViewById(R.id.order_stop_arrival));
                    TextView durationView = ((TextView) view.findViewById(R.id.order_stop_duration));
                    TextView departureView = ((TextView) view.findViewById(R.id.order_stop_departure));

                    // Shows the abbreviated month and day on one line, then zero-padded 12-hour
                    // time with AM/PM on the next.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d\nhh:mm a");
                    arrivalView.setText(dateFormat.format(oStop.getArrival()));
                    departureView.setText(dateFormat.format(oStop.getDeparture()));

                    DateDiff diff = DateUtil.diffOf(oStop.getArrival(), oStop.getDeparture());
                    // Hours and minutes go on separate lines. Each is dropped when zero and
                    // pluralized unless it is 1. A stay of 1 h 30 min gives "1 hr\n30 mins", a
                    // stay of 2 h gives "2 hrs\n", and a zero difference gives only the newline.
                    durationView.setText((diff.hours > 0 ? diff.hours + " hr" + (diff.hours == 1 ? StringUtil.EMPTY : "s") : StringUtil.EMPTY)
                            + "\n"
                            + (diff.minutes > 0 ? diff.minutes + " min" + (diff.minutes == 1 ? StringUtil.EMPTY : "s") : StringUtil.EMPTY));

                    ((CheckedTextView) view.findViewById(R.id.order_stop_is_open)).setChecked(oStop.isOpen());

                    // show order comment
                    ((TextView) view.findViewById(R.id.order_comment_text)).setText(oStop.getComment());

                    // This origin check runs inside the OrderStop branch, so only origin stops
                    // fill the active, hazmat and TRN fields. Other stops hide the origin labels
                    // and show the customer ones. For them the active info block is INVISIBLE
                    // rather than GONE, so it still takes up its space.
                    Boolean isOrigin = stop instanceof OriginStop;
                    final CheckedTextView activeCheckedTextView = ((CheckedTextView) view.findViewById(R.id.order_stop_is_active));
                    final CheckedTextView hazmatCheckedTextView = ((CheckedTextView) view.findViewById(R.id.order_stop_is_hazmat));
                    view.findViewById(R.id.order_stop_active_info).setVisibility(isOrigin ? View.VISIBLE : View.INVISIBLE);
                    if (isOrigin) {
                        OriginStop oriStop = (OriginStop) stop;
                        activeCheckedTextView.setChecked(oriStop.isActive());
                        hazmatCheckedTextView.setChecked(oriStop.isHazmat());
                        ((TextView) view.findViewById(R.id.order_stop_trn)).setText(oriStop.getLabel());
                    } else {
                        // Get rid of labels which don't apply to this stop.
                        view.findViewById(R.id.active_origin_label)
                                .setVisibility(View.INVISIBLE);
                        view.findViewById(R.id.hazmat_origin_label)
                                .setVisibility(View.INVISIBLE);
                        view.findViewById(R.id.active_customer_label)
                                .setVisibility(View.VISIBLE);
                        view.findViewById(R.id.hazmat_customer_label)
                                .setVisibility(View.VISIBLE);
                    }

                    // The customer comment is shown only when the stop has one; otherwise it is
                    // removed from the layout.
                    if (oStop.hasCustomerComment()) {
                        customerCommentView.setText(oStop.getCustomerComment().getText());
                        customerCommentView.setVisibility(View.VISIBLE);
                    } else {
                        customerCommentView.setVisibility(View.GONE);
                    }
                }
                else
                {
                    contactView.setVisibility(View.GONE);
                    customerCommentView.setVisibility(View.GONE);
                }

                View fuelStopInfo = view.findViewById(R.id.order_stop_fuel_info);
                // A fuel stop shows its name, branch and code in the fuel block. Every other stop
                // hides that block and shows the address.
                if (stop instanceof FuelStop)
                {
                    TextView stopNameView = (TextView) view.findViewById(R.id.order_stop_name);
                    stopNameView.setText(stop.getName());
                    stopNameView.setVisibility(View.VISIBLE);

                    FuelStop fuelStop = (FuelStop) stop;
                    fuelStopInfo.setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.order_stop_branch)).setText(fuelStop.getBranch());
                    ((TextView) view.findViewById(R.id.order_stop_segment)).setText(fuelStop.getCode());
                } else {
                    addressView.setVisibility(View.VISIBLE);
                    fuelStopInfo.setVisibility(View.GONE);
                }

                // The page joins the container only when it was built. The returned view is the
                // key the pager keeps for this position.
                container.addView(view);
            }
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // A page matches its key because instantiateItem returns the page view itself.
            return view == (View) object;
        }
    }

    /**
     * Opens OrderMapActivity with the stop's pager position under "stopToZoomTo". That position is
     * the same as the stop's index in order.stops.
     */
    static class MapClickListener implements View.OnClickListener {
        final StopPageAdapter adapter;
        private final int stopIndex;

        MapClickListener(StopPageAdapter adapter, int stopIndex) {
            this.adapter = adapter;
            this.stopIndex = stopIndex;
        }
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(view.getContext(), OrderMapActivity.class);
            intent.putExtra("stopToZoomTo", stopIndex);
            view.getContext().startActivity(intent);
        }
    }

    /**
     * Dials only from a PhoneNumber that instantiateItem left in the clicked view's tag. The tel:
     * URI carries just the national number, so neither the country code nor the extension reaches
     * the dialer. ACTION_DIAL opens the dialer without placing the call. A missing tag means
     * parsing failed, and a long toast is shown instead. Any exception from starting the dialer is
     * logged.
     */
    static class CallClickListener implements View.OnClickListener {
        final StopPageAdapter adapter;

        CallClickListener(StopPageAdapter adapter) {
            this.adapter = adapter;
        }
        @Override
        public void onClick(View view) {
            if (view.getTag() != null) {
                Phonenumber.PhoneNumber phoneNum = (Phonenumber.PhoneNumber)view.getTag();
                try {
                    String uri = "tel:" + String.valueOf(phoneNum.getNationalNumber());
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
                    adapter.fragment.startActivity(intent);
                } catch (Exception lex) {
                    Log.e("StopPageAdapter", "Failed to launch dialer intent.");
                }
            } else {
                Toast.makeText(adapter.fragment.cachedView.getContext(), "The specified phone number is invalid!", Toast.LENGTH_LONG).show();
            }
        }
    }
}
