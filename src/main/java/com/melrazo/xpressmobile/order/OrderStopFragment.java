package com.melrazo.xpressmobile.order;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrazo.xpressmobile.R;
import com.viewpagerindicator.TitlePageIndicator;

/**
 * Pages through an order's stops, one page per stop, with a title indicator bound to the pager.
 */
public class OrderStopFragment extends OrderFragmentBase
{
    ViewPager pager;
    View cachedView;
    OrderStopFragment$StopPageAdapter pageAdapter;

    @Override
    public void refreshView() {
        if (pageAdapter != null) {
            pageAdapter.setOrder(this.order);
        }
    }

    @Override
    public View getView()
    {
        // Falls back to the framework's view until onCreateView has stored the inflated layout.
        return cachedView != null ? cachedView : super.getView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The adapter exists before any view so onCreateView can attach it; it starts with the
        // order as set at this point.
        pageAdapter = new OrderStopFragment$StopPageAdapter(this, getActivity(), order);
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

            // Saved pager and indicator state is turned off, so the page shown after recreation
            // comes only from the initialPage argument.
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

        // Defaults to the first stop when no argument was passed.
        int initialPage = 0;
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("initialPage"))
        {
            initialPage = arguments.getInt("initialPage");
        }
        this.pager.setCurrentItem(initialPage, true);
    }
}
