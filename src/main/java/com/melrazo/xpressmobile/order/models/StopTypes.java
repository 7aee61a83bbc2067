/*
 * Stop kinds, with fromCode mapping a stop line's two-letter code to one of them and everything
 * else to Unknown.
 */
package com.melrazo.xpressmobile.order.models;

public enum StopTypes
{
    Destination, DropOff, FuelStop, Origin, PickUp, Repower, Stop, TerminalTransfer, ViaPoint, Unknown;

    public static StopTypes fromCode(String code)
    {
        // Matching is exact and case-sensitive: "DS" gives Destination, but "ds" or "" gives
        // Unknown. A null code throws NullPointerException.
        return code.equals("DS") ? Destination :
                code.equals("DP") ? DropOff :
                        code.equals("FS") ? FuelStop :
                                code.equals("OR") ? Origin :
                                        code.equals("PU") ? PickUp :
                                                code.equals("RP") ? Repower :
                                                        code.equals("ST") ? Stop :
                                                                code.equals("TT") ? TerminalTransfer :
                                                                        code.equals("VP") ? ViaPoint :
                                                                                Unknown;
    }
}
