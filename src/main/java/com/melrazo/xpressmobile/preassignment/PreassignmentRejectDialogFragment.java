package com.melrazo.xpressmobile.preassignment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.melrazo.xpressmobile.R;

/**
 * Lets the user pick a rejection reason from R.array.rejectionReasons or cancel. The outcome goes
 * to the listener set before the dialog is shown.
 */
public class PreassignmentRejectDialogFragment extends DialogFragment {

    PreassignmentRejectingListener rejectingListener;

    public void setRejectingListener(PreassignmentRejectingListener listener) {
        this.rejectingListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.hld_reject_load_title)
            .setItems(R.array.rejectionReasons, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The listener is cleared after the first callback, so at most one of
                    // onReasonSelected or onRejectCancelled reaches it. A later click finds null
                    // and reports nothing.
                    if (PreassignmentRejectDialogFragment.this.rejectingListener != null) {
                        // which is the index of the tapped entry in R.array.rejectionReasons.
                        PreassignmentRejectDialogFragment.this.rejectingListener.onReasonSelected(which);
                        PreassignmentRejectDialogFragment.this.rejectingListener = null;
                    }
                }
            }).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (PreassignmentRejectDialogFragment.this.rejectingListener != null) {
                        PreassignmentRejectDialogFragment.this.rejectingListener.onRejectCancelled();
                        PreassignmentRejectDialogFragment.this.rejectingListener = null;
                    }
                }
            });
        return builder.create();
    }

    /**
     * Gets at most one outcome per dialog, because the dialog drops its listener after calling either
     * method.
     */
    public interface PreassignmentRejectingListener {
        /** Called when the user cancels out of the dialog. */
        public void onRejectCancelled();

        /**
         * Called when the user selects a reason for rejecting the order.
         * @param reasonIndex The index of the selected reason. The values are the same as the indexes of the array strings
         *                    of this object's string-array resource R.array.rejectionReasons.
         */
        public void onReasonSelected(int reasonIndex);
    }
}
