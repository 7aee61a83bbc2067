/*
 * Shows Android picker dialogs on a given Activity and hands the chosen value back as a Calendar
 * through OnResolveCompleteListener. There are three entry points: date only, time only, and date
 * then time, where setting a date opens a time dialog and both parts are combined into one
 * Calendar. Each dialog is seeded from the caller's Calendar, which must therefore be non-null.
 * Each dialog gets a Cancel button that goes through cancel(), so the caller's cancel listener
 * runs. Each set callback is guarded by a fired flag, so the result listener is called at most
 * once per dialog.
 */
package com.melrazo.common.views;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DatePickerControl {
	/**
	 * Owner of every dialog built here; it must still be showing when a picker method is called.
	 */
	final Activity activity;

    public DatePickerControl(Activity activity){
        this.activity = activity;
    }

    /*
     * Call back interface for date picker
     */
    public interface OnResolveCompleteListener {
        /**
         * Receives the picked value; as with any Calendar, the month field is zero-based.
         */
        void onResolved(Calendar calendar);
    }

    /*
     * Show Date picker dialog
     */
    public void showDatePicker(Calendar currentValueCalendar, final OnResolveCompleteListener listener, DialogInterface.OnCancelListener cancelListener) {
        // A new dialog is built on each call; the listener may be null, which is checked before
        // use.
        DatePickerDialog dialog = new DatePickerDialog(activity,new DatePickerDialog.OnDateSetListener() {
            // Per-dialog guard, so the listener runs at most once even if onDateSet is delivered
            // again for the same dialog.
            boolean fired = false;

            @Override
            public void onDateSet(DatePicker view, int  year, final int monthOfYear, final int day) {
                if (!fired) {
                    fired = true;
                    if (listener != null) {
                        // Hour, minute, second and millisecond come out as zero, so the result is
                        // midnight, in the default time zone, of the picked day.
                        listener.onResolved(new GregorianCalendar(year, monthOfYear, day));
                    }
                }
            }
        }, currentValueCalendar.get(Calendar.YEAR), currentValueCalendar.get(Calendar.MONTH), currentValueCalendar.get(Calendar.DAY_OF_MONTH));

        // Runs on back press and, through the button below, on Cancel; a null listener is
        // accepted.
        dialog.setOnCancelListener(cancelListener);

        // The custom negative button calls cancel() rather than merely dismissing, because only
        // cancel() triggers the OnCancelListener set above.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        dialog.show();
    }
    
    /*
     * Show time picker dialog
     */
    public void showTimePicker(Calendar currentValueCalendar, final OnResolveCompleteListener listener, DialogInterface.OnCancelListener cancelListener) {
    	// The final true argument shows the picker in 24-hour mode.
    	TimePickerDialog dialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            boolean fired = false;

            @Override
            public void onTimeSet(TimePicker view, int hour, final int minute) {
                if (!fired) {
                    fired = true;
                    if (listener != null) {
                    	// A fresh GregorianCalendar holds the current date and time, and only the
                    	// hour and minute are replaced, so the date, seconds and milliseconds are
                    	// taken from now, not from currentValueCalendar.
                    	Calendar newCal = new GregorianCalendar();
                    	newCal.set(Calendar.HOUR_OF_DAY, hour);
                    	newCal.set(Calendar.MINUTE, minute);
                        listener.onResolved(newCal);
                    }
                }
            }
        }, currentValueCalendar.get(Calendar.HOUR_OF_DAY), currentValueCalendar.get(Calendar.MINUTE), true);

        dialog.setOnCancelListener(cancelListener);

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        dialog.show();
    }
    
    /*
     * Show date and time picker dialog
     */
    public void showDateTimePicker(Calendar currentValueCalendar, final OnResolveCompleteListener listener, final DialogInterface.OnCancelListener cancelListener) {
        // Final alias, so the anonymous listener can read the starting hour and minute later, when
        // it builds the time dialog.
        final Calendar calendar = currentValueCalendar;

        DatePickerDialog dialog = new DatePickerDialog(activity,new DatePickerDialog.OnDateSetListener() {
            boolean fired = false;

            @Override
            public void onDateSet(DatePicker view, final int  year, final int month, final int dayOfMonth) {
                if (!fired) {
                    fired = true;
                	// The time dialog exists only after a date is set; it opens seeded with the
                	// hour and minute of the caller's Calendar.
                	TimePickerDialog dialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                        // This flag shadows the outer one and guards the time callback on its own.
                        boolean fired = false;

                        @Override
                        public void onTimeSet(TimePicker view, int hour, final int minute) {
                            if (!fired) {
                                fired = true;
                                if (listener != null) {
                                	// Combines the year, month and day captured from onDateSet
                                	// with the picked hour and minute; seconds and milliseconds
                                	// are zero.
                                	Calendar newCal = new GregorianCalendar(year, month, dayOfMonth, hour, minute);
                                    listener.onResolved(newCal);
                                }
                            }
                        }
                    }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);

                    // Both steps share one cancel listener, so cancelling the time step after a
                    // date was set reports a cancel and produces no partial result.
                    dialog.setOnCancelListener(cancelListener);

                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    dialog.show();
                    
               }
              }
            }, currentValueCalendar.get(Calendar.YEAR), currentValueCalendar.get(Calendar.MONTH), currentValueCalendar.get(Calendar.DAY_OF_MONTH));

        // Cancelling at the date step means the time dialog is never created.
        dialog.setOnCancelListener(cancelListener);

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

}
