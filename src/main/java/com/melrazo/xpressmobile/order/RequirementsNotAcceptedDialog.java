/*
 * Shows a modal alert saying requirements were rejected, with one Ok button that only dismisses
 * it.
 */
package com.melrazo.xpressmobile.order;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.melrazo.xpressmobile.R;

public class RequirementsNotAcceptedDialog  extends DialogFragment
{

    /**
     * A public no-argument constructor lets the framework recreate the fragment.
     */
    public RequirementsNotAcceptedDialog()
    {
    }

    public static RequirementsNotAcceptedDialog newInstance()
    {
        return new RequirementsNotAcceptedDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle)
    {
        // The title and button text are literals, and the message comes from a string resource.
        return (new android.app.AlertDialog.Builder(getActivity())).setTitle("Requirements rejected!").setMessage(R.string.requirements_dialog_text).setNeutralButton("Ok", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialoginterface, int i)
            {
                dialoginterface.dismiss();
            }
        }).create();
    }
}
