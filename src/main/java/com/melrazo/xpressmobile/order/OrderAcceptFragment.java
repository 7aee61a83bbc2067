/*
 * Load-accept screen for the current order. The arrival button opens a date-time picker whose
 * result replaces arrival and relabels the button. The accept button packs the order identifier,
 * arrival, detail, note and checkbox into a LoadAcceptData for the hosting activity's acceptLoad.
 */
package com.melrazo.xpressmobile.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.melrazo.common.views.DatePickerControl;
import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.order.models.LoadAcceptData;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The load accept screen: the driver picks the scheduled arrival, adds a detail, a note and the
 * flag, and accepts the load.
 */
public class OrderAcceptFragment extends OrderFragmentBase
{
    Button arrivalButton;
    EditText detailField;
    EditText noteField;
    CheckBox flagBox;
    /**
     * Defaults to the moment the fragment is created, until the driver picks another time.
     */
    Calendar arrival = Calendar.getInstance();

    @Override
    public void refreshView()
    {
        // arrivalButton is only set in onCreateView, so the check covers calls made before the
        // view exists.
        if (arrivalButton != null)
        {
            // Twelve-hour clock with an AM/PM marker, in the device's default locale.
            arrivalButton.setText(new SimpleDateFormat("MM/dd/yyyy hh:mm a").format(arrival.getTime()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_order_accept, container, false);
        arrivalButton = (Button) view.findViewById(R.id.accept_arrival);
        detailField = (EditText) view.findViewById(R.id.accept_detail);
        noteField = (EditText) view.findViewById(R.id.accept_note);
        flagBox = (CheckBox) view.findViewById(R.id.accept_flag);
        arrivalButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                new DatePickerControl(getActivity()).showDateTimePicker(arrival, new DatePickerControl.OnResolveCompleteListener()
                {
                    @Override
                    public void onResolved(Calendar calendar)
                    {
                        // The picked Calendar replaces the field rather than being copied into it.
                        arrival = calendar;
                        refreshView();
                    }
                }, null);
            }
        });
        view.findViewById(R.id.accept_load_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The text and checkbox are read at the moment of the tap. acceptLoad may still
                // refuse the accept if a requirement was rejected.
                activity.acceptLoad(new LoadAcceptData(order.identifier, arrival.getTime(),
                        detailField.getText().toString(), noteField.getText().toString(), flagBox.isChecked()));
            }
        });
        // Sets the button label to the default arrival before the view is shown.
        refreshView();
        return view;
    }
}
