package com.melrazo.xpressmobile.order;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.melrazo.xpressmobile.XpressMobileApplication;
import com.melrazo.xpressmobile.order.models.AcceptStatus;
import com.melrazo.xpressmobile.order.models.OrderRestClient;
import com.melrazo.xpressmobile.order.models.Requirement;

/**
 * Sends one requirement acceptance off the main thread, then updates the row and navigation on the
 * main thread.
 */
class OrderRequirementsFragment$2$1$AcceptRequirementTask extends AsyncTask<Void, Void, Void> {

    final OrderRequirementsFragment$2$1 owner;
    private final Requirement requirement;
    private final ImageView statusIcon;
    private final View actionsView;
    private final int position;
    private final int count;
    private final ListView listView;
    private final ArrayAdapter adapter;

    /**
     * Set in the background and read in onPostExecute; any exception from the client or the
     * credentials lookup ends here.
     */
    Exception error = null;

    OrderRequirementsFragment$2$1$AcceptRequirementTask(OrderRequirementsFragment$2$1 owner, Requirement requirement, ImageView statusIcon, View actionsView, int position, int count, ListView listView, ArrayAdapter adapter) {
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
        // Local status changes only after the server call succeeded, so a failure leaves the row
        // answerable.
        if (error == null) {
            requirement.setStatus(AcceptStatus.Accepted);
            owner.outer.updateStatusIcon(requirement, statusIcon, actionsView);

            // Once every requirement is accepted, this screen is popped; an acceptable order goes
            // on to the accept tab, any other pops the back stack once more, immediately.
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
                // Position and count were captured when the row was bound, so the last row is
                // skipped; with count 3, position 2 gives 3 < 3, false.
                listView.setSelection(position + 1);
            }
        }
        else {
            Log.e("OrderRequirementsFragment", "Error occured while attempting to Accept Requirement", error);

            Toast.makeText(adapter.getContext(), "Oops! You cannot accept the requirement from your phone right now, please accept the requirement from the cab.", Toast.LENGTH_LONG).show();
        }
    }
}
