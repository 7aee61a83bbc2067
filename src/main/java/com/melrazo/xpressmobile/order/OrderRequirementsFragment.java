package com.melrazo.xpressmobile.order;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.order.models.AcceptStatus;

/**
 * Lists the order's requirements and offers a continue button to the accept tab while the order
 * still awaits an answer.
 */
public class OrderRequirementsFragment extends OrderListFragmentBase{

    private Button continueButton;
    Spanned spannedText;

    /**
     * Shown only when an order is loaded, acceptable and not yet answered; otherwise gone so it
     * takes no layout space.
     */
    private void updateButtonVisibility() {
        continueButton.setVisibility(order != null && order.active && order.getAcceptStatus() == AcceptStatus.NoAnswer ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshView() {
        // Does nothing before the view exists or after it is destroyed, since the list and button
        // live in the view.
        if (getView() != null) {
            if (this.order == null) {
                // With no order yet, asks the activity to load it instead of building an empty
                // list.
                activity.loadOrder(false);
            } else {
                final ListView listView = getListView();
                updateButtonVisibility();
                setListAdapter(new OrderRequirementsFragment$2(this, getActivity(), R.layout.list_item_requirements, order.requirements, listView));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Parsed once so every high value row reuses the same Spanned.
        spannedText = Html.fromHtml(getResources().getString(R.string.high_value_desc));
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;

        if (inflater != null) {
            v = inflater.inflate(R.layout.fragment_order_requirements, container, false);

            continueButton = (Button) v.findViewById(R.id.order_requirements_to_accept);
            continueButton.setOnClickListener(new OrderRequirementsFragment$1(this));
        }

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Builds the list as soon as the view exists, so an already loaded order shows at once.
        refreshView();
    }
}
