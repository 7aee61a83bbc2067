/*
 * Turns a textual answer into one of three statuses.
 */
package com.melrazo.xpressmobile.order.models;

import com.melrazo.common.StringUtil;

public enum AcceptStatus
{
    Accepted, Rejected, NoAnswer;

    public static AcceptStatus parse(String s) {
        // Only the first trimmed character counts: "yes" gives Accepted, " no" gives Rejected, "x"
        // gives NoAnswer.
        return StringUtil.isEmpty(s) ? NoAnswer
                : s.trim().toUpperCase().charAt(0) == 'Y' ? Accepted
                : s.trim().toUpperCase().charAt(0) == 'N' ? Rejected : NoAnswer;
    }
}
