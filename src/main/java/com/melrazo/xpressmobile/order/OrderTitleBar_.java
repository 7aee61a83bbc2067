/*
 * Adds layout inflation and child-view binding to OrderTitleBar. The constructor registers this
 * view on its own OnViewChangedNotifier. onFinishInflate then inflates view_order_title_bar into
 * the view and fires that notifier. The notifier calls onViewChanged, which assigns the four child
 * fields and then calls onViewsReady. create builds the view in code and calls onFinishInflate
 * itself, because only layout inflation would otherwise trigger it.
 */
package com.melrazo.xpressmobile.order;

import android.view.View;
import android.content.Context;
import android.widget.ImageView;

import com.melrazo.common.views.AutoResizeTextView;
import com.melrazo.xpressmobile.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderTitleBar_ extends OrderTitleBar
    implements OnViewChangedListener
{
    /**
     * View.findViewById is final, so the notifier gets this HasViews, which looks up this view's
     * children.
     */
    private final HasViews views = new HasViews() {
        @Override
        public View findViewById(int id) {
            return OrderTitleBar_.this.findViewById(id);
        }
    };


    /**
     * Set on the first onFinishInflate, so the layout is added and the children are bound only
     * once even if the method runs again.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public OrderTitleBar_(Context context)
    {
        super(context);
        registerListeners();
    }

    public static OrderTitleBar create(Context context)
    {
        OrderTitleBar_ orderTitleBar_ = new OrderTitleBar_(context);
        orderTitleBar_.onFinishInflate();
        return orderTitleBar_;
    }

    private void registerListeners()
    {
        // registerOnViewChangedListener attaches to whichever notifier is current. So the private
        // notifier is swapped in, this view is registered on it, and the previous notifier is put
        // back.
        OnViewChangedNotifier onViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasviews)
    {
        // A missing id leaves the field null, and a view of another type throws ClassCastException
        // here.
        warningIcon = (ImageView)hasviews.findViewById(R.id.warning_icon);
        infoIcon = (ImageView)hasviews.findViewById(R.id.info_icon);
        titleText = (AutoResizeTextView)hasviews.findViewById(R.id.title_text);
        statusIcon = (ImageView)hasviews.findViewById(R.id.status_icon);
        // Runs only after all four fields are assigned.
        onViewsReady();
    }

    @Override
    public void onFinishInflate()
    {
        if (!inflated)
        {
            inflated = true;
            inflate(getContext(), R.layout.view_order_title_bar, this);
            // Fired after inflate so the lookups find the new children.
            viewChangedNotifier.notifyViewChanged(views);
        }
        super.onFinishInflate();
    }
}
