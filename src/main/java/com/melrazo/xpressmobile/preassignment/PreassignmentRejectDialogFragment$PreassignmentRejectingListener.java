package com.melrazo.xpressmobile.preassignment;

/**
 * Gets at most one outcome per dialog, because the dialog drops its listener after calling either
 * method.
 */
public interface PreassignmentRejectDialogFragment$PreassignmentRejectingListener {
    /** Called when the user cancels out of the dialog. */
    public void onRejectCancelled();

    /**
     * Called when the user selects a reason for rejecting the order.
     * @param reasonIndex The index of the selected reason. The values are the same as the indexes of the array strings
     *                    of this object's string-array resource R.array.rejectionReasons.
     */
    public void onReasonSelected(int reasonIndex);
}
