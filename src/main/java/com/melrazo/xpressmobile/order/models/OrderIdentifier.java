/*
 * Immutable, serializable order key made of a prefix and two numbers. A null prefix is stored as
 * an empty string, so equals and toString never see null. Equal keys hash alike because hashCode
 * mixes the same three fields.
 */
package com.melrazo.xpressmobile.order.models;

import java.io.Serializable;

public class OrderIdentifier implements Serializable
{
    private final String prefix;
    private final int major;
    private final int minor;

    public OrderIdentifier(String prefix, int major, int minor)
    {
        // This replacement is what lets equals call prefix.equals without a null check.
        if(prefix == null)
            prefix = "";
        this.prefix = prefix;
        this.major = major;
        this.minor = minor;
    }

    public String getPrefix()
    {
        return prefix;
    }

    public int getMajor()
    {
        return major;
    }

    public int getMinor()
    {
        return minor;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(obj != this)
        {
            if(!(obj instanceof OrderIdentifier))
                return false;
            OrderIdentifier other = (OrderIdentifier)obj;
            // The prefixes must match exactly, as hashCode assumes.
            if(!prefix.equals(other.prefix) || major != other.major || minor != other.minor)
                return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        return 31 * (31 * (527 + (prefix == null ? 0 : prefix.hashCode())) + major) + minor;
    }

    @Override
    public String toString()
    {
        // For example, prefix "AB", major 12 and minor 3 give "AB:12:3".
        return String.format("%s:%s:%s", prefix, major, minor);
    }
}
