/*
 * A value type for a stop's prefix and number, compared and hashed on both and printed as
 * "prefix:number".
 */
package com.melrazo.xpressmobile.order.models;

import java.io.Serializable;

public class StopIdentifier
        implements Serializable
{
    private final String prefix;
    private final String number;

    public StopIdentifier(String prefix, String number)
    {
        // Nulls become "", so equals needs no null checks and toString never prints "null".
        this.prefix = (prefix == null ? "" : prefix);
        this.number = (number == null ? "" : number);
    }

    public boolean equals(Object other)
    {
        if (other == this)
            return true;
        if (!(other instanceof StopIdentifier))
            return false;
        StopIdentifier id = (StopIdentifier)other;

        return ((this.prefix.equals(id.prefix)) && (this.number.equals(id.number)));
    }

    public int hashCode()
    {
        int hash = 17;
        hash = 31 * hash + (this.prefix == null ? 0 : this.prefix.hashCode());
        hash = 31 * hash + (this.number == null ? 0 : this.number.hashCode());
        return hash;
    }

    public String toString()
    {
        // Example: ("A", "12") prints "A:12"; a null prefix prints ":12".
        return String.format("%s:%s", this.prefix, this.number);
    }
}
