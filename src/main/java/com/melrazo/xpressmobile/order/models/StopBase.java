/*
 * Base for every stop: it holds a location, a name, address parts and a type, with value equality
 * over exactly these seven fields. Subclass fields such as times or identifiers take no part. So
 * two stops at the same place with the same type compare equal even if their times differ.
 */
package com.melrazo.xpressmobile.order.models;

import java.io.Serializable;

public abstract class StopBase
        implements Serializable
{
    private final Coordinate location;
    private final String name;
    private final String street;
    private final String city;
    private final String state;
    private final String zip;
    private final StopTypes type;

    public StopBase(Coordinate location, String name, String street, String city, String state, String zip, StopTypes type)
    {
        this.location = location;
        // Strings become "" so equals and hashCode can call them without null checks. Location and
        // type may still be null and are checked there.
        this.name = (name == null ? "" : name);
        this.street = (street == null ? "" : street);
        this.city = (city == null ? "" : city);
        this.state = (state == null ? "" : state);
        this.zip = (zip == null ? "" : zip);
        this.type = type;
    }

    public boolean equals(Object other)
    {
        if (other == this)
            return true;
        if (!(other instanceof StopBase))
            return false;
        StopBase stop = (StopBase)other;

        return ((this.location == null ? stop.location == null : this.location.equals(stop.location)) && (this.name.equals(stop.name)) && (this.street.equals(stop.street)) && (this.city.equals(stop.city)) && (this.state.equals(stop.state)) && (this.zip.equals(stop.zip)) && (this.type == null ? stop.type == null : this.type.equals(stop.type)));
    }

    public int hashCode()
    {
        // Combines the same seven fields equals compares, with 0 for a null location or type, so
        // equal stops hash alike.
        int hash = 17;
        hash = 31 * hash + (this.location == null ? 0 : this.location.hashCode());
        hash = 31 * hash + this.name.hashCode();
        hash = 31 * hash + this.street.hashCode();
        hash = 31 * hash + this.city.hashCode();
        hash = 31 * hash + this.state.hashCode();
        hash = 31 * hash + this.zip.hashCode();
        hash = 31 * hash + (this.type == null ? 0 : this.type.hashCode());
        return hash;
    }

    public Coordinate getLocation()
    {
        return this.location;
    }

    public String getName()
    {
        return this.name;
    }

    public String getStreet()
    {
        return this.street;
    }

    public String getCity()
    {
        return this.city;
    }

    public String getState()
    {
        return this.state;
    }

    public String getZip()
    {
        return this.zip;
    }

    public StopTypes getType()
    {
        return this.type;
    }
}
