/*
 * Preassignment screen. A data provider loads the list, and tapping a row sets selected and loads
 * that item's stops. Those stops are shown in a dialog to accept, or to decline through a reason
 * dialog. Every provider result comes back through the listener methods, which hide progress.
 * After an accept or decline, the screen reports the outcome and reloads the list.
 */
package com.melrazo.xpressmobile.preassignment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.base.activities.ActivityBase;
import com.melrazo.xpressmobile.preassignment.models.PreassignmentDataprovider;
import com.melrazo.xpressmobile.preassignment.models.PreassignmentDetailItem;
import com.melrazo.xpressmobile.preassignment.models.PreassignmentListItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The Pre-Assignment module: lists the driver's preassignments; choosing one shows its stops, to
 * accept it or to decline it with a reason.
 */
public class PreassignmentListActivity extends ActivityBase
        implements PreassignmentDataprovider.PreassignmentListDataUpdated, PreassignmentDataprovider.PreassignmentDetailDataUpdated {

    final PreassignmentDataprovider dataprovider = new PreassignmentDataprovider();
    PreassignmentListItemAdapter adapter;
    /**
     * Shared by the detail, accept, decline and result handlers, so it must be set before any of
     * those requests start.
     */
    PreassignmentListItem selected;
    TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preassignment_list);
        setTitle(R.string.pre_assignment_title);
        adapter = new PreassignmentListItemAdapter(this);
        ListView list = (ListView) findViewById(R.id.preassignment_list);
        emptyText = (TextView) findViewById(R.id.preassignment_empty);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before loadDetails, so onDetailsLoaded and the later result refer to the row
                // that was tapped.
                selected = adapter.getItemAt(position);
                showProgress(getString(R.string.pre_assignment_title), getString(R.string.retrieving_pre_assignments_text));
                dataprovider.loadDetails(selected);
            }
        });
        // Listeners are attached before the first loadList, so its result is not missed.
        dataprovider.setListListener(this);
        dataprovider.setDetailListener(this);
        loadList();
    }

    void loadList() {
        showProgress(getString(R.string.pre_assignment_title), getString(R.string.retrieving_pre_assignments_text));
        dataprovider.loadList();
    }

    @Override
    public void onListLoaded(ArrayList<PreassignmentListItem> items) {
        hideProgress();
        adapter.setItems(items);
        // An empty list shows the empty text in place of rows.
        emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDetailsLoaded(List<PreassignmentDetailItem> items) {
        hideProgress();
        SimpleDateFormat format = new SimpleDateFormat("MM/dd hh:mm a");
        StringBuilder stops = new StringBuilder();
        for (PreassignmentDetailItem item : items) {
            // Each stop becomes two lines and a blank line, for example "P1: Main St, Town" then "
            // - " when both times are missing.
            stops.append(String.format("%1$s: %2$s, %3$s\n%4$s - %5$s\n\n", item.getStopCode(), item.getAddress(), item.getCity(),
                    item.getArrivalTime() == null ? "" : format.format(item.getArrivalTime()),
                    item.getDepartureTime() == null ? "" : format.format(item.getDepartureTime())));
        }
        // trim drops the blank lines after the last stop before the text is shown.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.details_label) + " #" + selected.getOrderId())
                .setMessage(stops.toString().trim())
                .setPositiveButton(R.string.preassignment_accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgress(getString(R.string.pre_assignment_title), getString(R.string.preassignment_accept));
                        dataprovider.acceptItem(selected);
                    }
                })
                .setNegativeButton(R.string.preassignment_decline, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining goes through the reason dialog first, and no request is sent
                        // until a reason is picked.
                        askRejectReason();
                    }
                })
                .show();
    }

    void askRejectReason() {
        PreassignmentRejectDialogFragment dialog = new PreassignmentRejectDialogFragment();
        dialog.setRejectingListener(new PreassignmentRejectDialogFragment.PreassignmentRejectingListener() {
            @Override
            public void onRejectCancelled() {
                // Cancelling sends nothing and only tells the driver nothing changed.
                Toast.makeText(PreassignmentListActivity.this, R.string.preassignment_reject_cancelled_message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onReasonSelected(int reasonIndex) {
                showProgress(getString(R.string.pre_assignment_title), getString(R.string.preassignment_decline));
                // The chosen reason's index is passed unchanged to the provider with the selected
                // item.
                dataprovider.declineStop(selected, reasonIndex);
            }
        });
        dialog.show(getSupportFragmentManager(), "preassignmentReject");
    }

    @Override
    public void onDetailUpdateResult(int action, boolean isSuccess) {
        hideProgress();
        // Action 1 reads as accepted, and any other action value as declined.
        String what = action == 1 ? "accepted" : "declined";
        Toast.makeText(this, isSuccess ? String.format("Order #%1$s was %2$s.", selected.getOrderId(), what)
                : String.format("Order #%1$s could not be %2$s. Please try again.", selected.getOrderId(), what), Toast.LENGTH_LONG).show();
        // The list reloads after both success and failure, so it reflects the server's current
        // state.
        loadList();
    }
}
