/*
 * Holds the values of one load accept: the order identifier, the scheduled arrival, a detail line,
 * a note and a checkbox flag, as built by OrderAcceptFragment and passed to
 * OrderFragmentActivity.acceptLoad.
 */
package com.melrazo.xpressmobile.order.models;

import java.util.Date;

/**
 * What the driver answers when accepting a load: the order, the scheduled arrival, a detail line,
 * a note and a yes/no flag. OrderRestClient.sendLoadAccept sends it as one ORDLA line.
 */
public class LoadAcceptData
{
    public final OrderIdentifier identifier;
    public final Date dateTime;
    public final String detail;
    public final String note;
    /**
     * Comes from the accept screen's checkbox; every field is final and fixed at construction.
     */
    public final boolean flag;

    public LoadAcceptData(OrderIdentifier identifier, Date dateTime, String detail, String note, boolean flag)
    {
        this.identifier = identifier;
        this.dateTime = dateTime;
        this.detail = detail;
        this.note = note;
        this.flag = flag;
    }
}
