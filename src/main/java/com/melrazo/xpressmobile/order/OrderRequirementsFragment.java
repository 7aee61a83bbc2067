/*
 * Shows an order's requirements as a list in which each row can be accepted or rejected, plus a
 * Continue button that leads to the accept tab. The row adapter binds each Requirement and
 * attaches click listeners; these start background tasks that call OrderRestClient with the stored
 * token. On the UI thread, each task then updates the requirement's status and its row icon. A
 * successful accept either moves to the next row or, once the order reports all requirements
 * accepted, tells the activity and leaves this screen. A successful reject finishes the activity.
 * The nested classes are static and reach the fragment through explicit references passed down the
 * chain.
 */
package com.melrazo.xpressmobile.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.XpressMobileApplication;
import com.melrazo.xpressmobile.order.models.AcceptStatus;
import com.melrazo.xpressmobile.order.models.OrderRestClient;
import com.melrazo.xpressmobile.order.models.Requirement;

import java.util.List;

public class OrderRequirementsFragment extends OrderListFragmentBase{

    private Button continueButton;
    /**
     * Parsed once in onCreate from the high-value description resource and shared by every row
     * that is not a customer requirement.
     */
    Spanned spannedText;

    /**
     * The button shows only when an order is loaded, active and not yet answered; any other state
     * hides it with GONE, so it takes no layout space.
     */
    private void updateButtonVisibility() {
        continueButton.setVisibility(order != null && order.active && order.getAcceptStatus() == AcceptStatus.NoAnswer ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshView() {
        // Does nothing until the view exists. If onCreateView had no inflater, the view is null
        // and continueButton is never used unset. With no order yet, it asks the activity to load
        // one instead of binding an empty list.
        if (getView() != null) {
            if (this.order == null) {
                activity.loadOrder(false);
            } else {
                final ListView listView = getListView();
                updateButtonVisibility();
                // A new adapter is built on each refresh, so rows are always bound to the current
                // order.requirements list.
                setListAdapter(new RequirementAdapter(this, getActivity(), R.layout.list_item_requirements, order.requirements, listView));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        spannedText = Html.fromHtml(getResources().getString(R.string.high_value_desc));
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;

        if (inflater != null) {
            v = inflater.inflate(R.layout.fragment_order_requirements, container, false);

            continueButton = (Button) v.findViewById(R.id.order_requirements_to_accept);
            continueButton.setOnClickListener(new ContinueClickListener(this));
        }

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshView();
    }

    static class ContinueClickListener implements View.OnClickListener {

        final OrderRequirementsFragment fragment;

        ContinueClickListener(OrderRequirementsFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Only switches tabs; accepting the order itself happens on that tab.
         */
        public void onClick(View v) {
            fragment.activity.showTab(OrderFragmentActivity.TAB_ACCEPT);
        }
    }

    static class RequirementAdapter extends ArrayAdapter<Requirement> {
        final OrderRequirementsFragment fragment;
        private final ListView listView;

        RequirementAdapter(OrderRequirementsFragment fragment, Context context, int resource, List objects, ListView listView) {
            super(context, resource, objects);
            this.fragment = fragment;
            this.listView = listView;
        }

        /**
         * Rows are not clickable as list items; the accept and reject buttons inside each row
         * carry their own listeners.
         */
        public boolean isEnabled(int position) {
            //make list item "unselectable"
            return false;
        }

        /**
         * An unanswered requirement shows the action buttons and the no-answer icon. Any answered
         * status hides the buttons. Accepted gets the complete icon, and every other status, such
         * as Rejected, gets the incomplete icon.
         */
        void updateStatusIcon(Requirement r, ImageView statusIcon, View actions) {
            if(r.getStatus() == AcceptStatus.NoAnswer) {
                actions.setVisibility(View.VISIBLE);
                statusIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.no_answer));
            } else {
                actions.setVisibility(View.GONE);
                int drawableId = ((r.getStatus() == AcceptStatus.Accepted) ? R.drawable.complete : R.drawable.incomplete);
                statusIcon.setImageDrawable(getContext().getResources().getDrawable(drawableId));
            }
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            Requirement requirement = (Requirement) getItem(position);
            TextView title;
            TextView desc;
            Button acceptButton;
            Button rejectButton;
            final View actionsView;
            final ImageView statusIcon;

            // Recycled rows are reused, so every view below is looked up and rebound on each call
            // rather than cached.
            if(convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_requirements, null);
            }

            title = (TextView) convertView.findViewById(R.id.requirement_detail_title);
            desc = (TextView) convertView.findViewById(R.id.requirement_detail_desc);
            acceptButton = (Button) convertView.findViewById(R.id.accept_requirement_button);
            rejectButton = (Button) convertView.findViewById(R.id.reject_requirement_button);
            actionsView = convertView.findViewById(R.id.requirement_name_actions);
            statusIcon = (ImageView) convertView.findViewById(R.id.completion_icon);
            // The row count is captured at bind time and is used later by the accept task to
            // decide whether a next row exists.
            final int count = getCount();

            updateStatusIcon(requirement, statusIcon, actionsView);
            // Listeners are replaced on every bind so that a recycled row acts on the requirement
            // now shown, not the one it held before. The adapter passes itself both as the outer
            // reference and as the adapter.
            acceptButton.setOnClickListener(new AcceptClickListener(this, requirement, statusIcon, actionsView,
                    position, count, listView, this));
            rejectButton.setOnClickListener(new RejectClickListener(this, this, requirement, statusIcon, actionsView));

            if(requirement instanceof Requirement.CustomerRequirement) {
                Requirement.CustomerRequirement customerRequirement = (Requirement.CustomerRequirement) requirement;

                title.setText("Customer Requirements");
                String html = "<p>You must deliver on time.</p><p>The truck must be clean.</p>";

                // Lines for sequence and priority are added only when their value is above zero.
                // For example, sequence 3 with priority 0 adds just "Load Locks: 3" after the two
                // fixed paragraphs, followed by the requirement text.
                if(customerRequirement.getSequence() > 0) {
                    html = html + String.format("<p>Load Locks: %s</p>", customerRequirement.getSequence());
                }

                if(customerRequirement.getPriority() > 0) {
                    html = html + String.format("<p>Priority: %s</p>", customerRequirement.getPriority());
                }

                html = html + String.format("<p>%s</p>", customerRequirement.getText());

                desc.setText(Html.fromHtml(html));
            } else {
                // Every requirement that is not a CustomerRequirement is shown as the high-value
                // confirmation with the shared parsed text.
                title.setText("High Value Confirmation");
                desc.setText(fragment.spannedText);
            }

            return convertView;
        }
    }

    /**
     * Carries the row's views and position into the task, so the result can update exactly this
     * row.
     */
    static class AcceptClickListener implements View.OnClickListener {
        final RequirementAdapter outer;
        private final Requirement requirement;
        private final ImageView statusIcon;
        private final View actionsView;
        private final int position;
        private final int count;
        private final ListView listView;
        private final ArrayAdapter adapter;

        AcceptClickListener(RequirementAdapter outer, Requirement requirement, ImageView statusIcon, View actionsView, int position, int count, ListView listView, ArrayAdapter adapter) {
            this.outer = outer;
            this.requirement = requirement;
            this.statusIcon = statusIcon;
            this.actionsView = actionsView;
            this.position = position;
            this.count = count;
            this.listView = listView;
            this.adapter = adapter;
        }

        public void onClick(View v) {
            new AcceptRequirementTask(this, requirement, statusIcon, actionsView, position, count, listView, adapter).execute();
        }

    }

    static class AcceptRequirementTask extends AsyncTask<Void, Void, Void> {

        final AcceptClickListener owner;
        private final Requirement requirement;
        private final ImageView statusIcon;
        private final View actionsView;
        private final int position;
        private final int count;
        private final ListView listView;
        private final ArrayAdapter adapter;

        /**
         * Set on the background thread and read in onPostExecute. Any exception from the REST call
         * or from fetching the token counts as failure.
         */
        Exception error = null;

        AcceptRequirementTask(AcceptClickListener owner, Requirement requirement, ImageView statusIcon, View actionsView, int position, int count, ListView listView, ArrayAdapter adapter) {
            this.owner = owner;
            this.requirement = requirement;
            this.statusIcon = statusIcon;
            this.actionsView = actionsView;
            this.position = position;
            this.count = count;
            this.listView = listView;
            this.adapter = adapter;
        }

        @Override
        protected Void doInBackground(Void... params) {
            OrderRestClient client = new OrderRestClient();

            try {
                client.acceptRequirement(requirement, XpressMobileApplication.getInstance().getPreferenceProvider().getToken());
            } catch (Exception e) {
                error = e;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The local status is changed only after the server call succeeds. A failed accept
            // leaves the row unanswered, with its buttons still shown.
            if (error == null) {
                requirement.setStatus(AcceptStatus.Accepted);
                owner.outer.updateStatusIcon(requirement, statusIcon, actionsView);

                // When this accept completes the set, the activity is notified and one back-stack
                // entry is popped. An active order then opens the accept tab. An inactive one pops
                // a second entry immediately.
                if (owner.outer.fragment.order.areAllAccepted()) {
                    owner.outer.fragment.activity.onRequirementsAccepted();
                    owner.outer.fragment.getFragmentManager().popBackStack();
                    if (owner.outer.fragment.order.active) {
                        owner.outer.fragment.activity.showTab(OrderFragmentActivity.TAB_ACCEPT);
                    }
                    else {
                        owner.outer.fragment.getFragmentManager().popBackStackImmediate();
                    }
                }
                else if (position + 1 < count) {
                    listView.setSelection(position + 1);
                }
            }
            else {
                // The failure is logged and a long toast is shown using the adapter's context; the
                // requirement keeps its previous status.
                Log.e("OrderRequirementsFragment", "Error occured while attempting to Accept Requirement", error);

                Toast.makeText(adapter.getContext(), "Oops! You cannot accept the requirement from your phone right now, please accept the requirement from the cab.", Toast.LENGTH_LONG).show();
            }
        }
    }

    static class RejectClickListener implements View.OnClickListener {
        final RequirementAdapter outer;
        private final ArrayAdapter adapter;
        private final Requirement requirement;
        private final ImageView statusIcon;
        private final View actionsView;

        RejectClickListener(RequirementAdapter outer, ArrayAdapter adapter, Requirement requirement, ImageView statusIcon, View actionsView) {
            this.outer = outer;
            this.adapter = adapter;
            this.requirement = requirement;
            this.statusIcon = statusIcon;
            this.actionsView = actionsView;
        }

        /**
         * Asks for confirmation before any network call. The message names the kind of
         * requirement, and Cancel or a back press dismisses the dialog with no change.
         */
        public void onClick(View v) {
            new AlertDialog.Builder(adapter.getContext())
                    .setTitle("Reject Requirement?")
                    .setMessage(String.format("By rejecting this %s requirement you are rejecting this dispatch entirely.",
                            requirement instanceof Requirement.CustomerRequirement ? "Customer" : "HVP"))
                    .setCancelable(true)
                    .setPositiveButton("Reject Load", new RejectConfirmListener(this, requirement, statusIcon, actionsView, adapter))
                    .setNegativeButton("Cancel", null)
                    .create()
                    .show();
        }

    }

    static class RejectConfirmListener implements DialogInterface.OnClickListener {
        final RejectClickListener outer;
        private final Requirement requirement;
        private final ImageView statusIcon;
        private final View actionsView;
        private final ArrayAdapter adapter;

        RejectConfirmListener(RejectClickListener outer, Requirement requirement, ImageView statusIcon, View actionsView, ArrayAdapter adapter) {
            this.outer = outer;
            this.requirement = requirement;
            this.statusIcon = statusIcon;
            this.actionsView = actionsView;
            this.adapter = adapter;
        }

        public void onClick(DialogInterface dialog, int which) {
            // Runs only when the positive button is pressed.
            new DeclineRequirementTask(this, requirement, statusIcon, actionsView, adapter).execute();
        }

    }

    /**
     * Mirrors AcceptRequirementTask for rejection: the network call runs in the background, and
     * the status, icon and navigation are updated on the UI thread.
     */
    static class DeclineRequirementTask extends AsyncTask<Void, Void, Void> {

        final RejectConfirmListener owner;
        private final Requirement requirement;
        private final ImageView statusIcon;
        private final View actionsView;
        private final ArrayAdapter adapter;

        Exception error = null;

        DeclineRequirementTask(RejectConfirmListener owner, Requirement requirement, ImageView statusIcon, View actionsView, ArrayAdapter adapter) {
            this.owner = owner;
            this.requirement = requirement;
            this.statusIcon = statusIcon;
            this.actionsView = actionsView;
            this.adapter = adapter;
        }

        @Override
        protected Void doInBackground(Void... params) {
            OrderRestClient client = new OrderRestClient();

            try {
                client.rejectRequirement(requirement, XpressMobileApplication.getInstance().getPreferenceProvider().getToken());
            } catch (Exception e) {
                error = e;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (error == null) {
                // On success the row is marked rejected, which hides its buttons and shows the
                // incomplete icon. The whole activity is then finished, so later rows are not
                // shown.
                requirement.setStatus(AcceptStatus.Rejected);
                owner.outer.outer.updateStatusIcon(requirement, statusIcon, actionsView);
                owner.outer.outer.fragment.activity.finish();
            }
            else {
                // On failure the requirement keeps its status, so the buttons stay visible and the
                // user can try again.
                Log.e("OrderRequirementsFragment", "Error occured while attempting to Decline Requirement", error);

                Toast.makeText(adapter.getContext(), "Oops! You cannot reject the requirement from your phone right now, please accept the requirement from the cab.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
