/*
 * A type-2 comment tied to one stop, found by prefix and dispatch stop id.
 */
package com.melrazo.xpressmobile.order.models;

public class CustomerComment extends Comment
{
    private final StopIdentifier stop;

    public CustomerComment(String text, String stopPrefix, String dispatchStopId)
    {
        this.text = text;
        stop = new StopIdentifier(stopPrefix, dispatchStopId);
        // Set here because the base constructor used leaves it unset.
        type = 2;
    }

    public StopIdentifier getStop()
    {
        return stop;
    }
}
