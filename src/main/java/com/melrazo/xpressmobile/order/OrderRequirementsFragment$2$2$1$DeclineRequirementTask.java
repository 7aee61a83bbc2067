package com.melrazo.xpressmobile.order;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.melrazo.xpressmobile.XpressMobileApplication;
import com.melrazo.xpressmobile.order.models.AcceptStatus;
import com.melrazo.xpressmobile.order.models.OrderRestClient;
import com.melrazo.xpressmobile.order.models.Requirement;

/**
 * Sends a requirement rejection off the main thread. Rejecting one requirement rejects the whole
 * dispatch, so success closes the activity.
 */
class OrderRequirementsFragment$2$2$1$DeclineRequirementTask extends AsyncTask<Void, Void, Void> {

    final OrderRequirementsFragment$2$2$1 owner;
    private final Requirement requirement;
    private final ImageView statusIcon;
    private final View actionsView;
    private final ArrayAdapter adapter;

    /**
     * Filled by doInBackground on failure and checked in onPostExecute.
     */
    Exception error = null;

    OrderRequirementsFragment$2$2$1$DeclineRequirementTask(OrderRequirementsFragment$2$2$1 owner, Requirement requirement, ImageView statusIcon, View actionsView, ArrayAdapter adapter) {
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
        // Status and row change only after the server took the rejection; the activity then
        // finishes whatever the other requirements' states.
        if (error == null) {
            requirement.setStatus(AcceptStatus.Rejected);
            owner.outer.outer.updateStatusIcon(requirement, statusIcon, actionsView);
            owner.outer.outer.fragment.activity.finish();
        }
        else {
            // On failure the requirement stays NoAnswer, so its buttons remain visible.
            Log.e("OrderRequirementsFragment", "Error occured while attempting to Decline Requirement", error);

            Toast.makeText(adapter.getContext(), "Oops! You cannot reject the requirement from your phone right now, please accept the requirement from the cab.", Toast.LENGTH_LONG).show();
        }
    }
}
