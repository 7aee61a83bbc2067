/*
 * An OrderStop whose type is always Origin, adding a label and active and hazmat flags parsed from
 * an origin line.
 */
package com.melrazo.xpressmobile.order.models;

import java.util.Date;

public class OriginStop extends OrderStop
{
  private final String label;
  private final boolean active;
  private final boolean hazmat;

  public OriginStop(Coordinate location, String name, String street, String city, String state, String zip, Boolean open, String reference, String contact, String notes, Date arrival, StopIdentifier identifier, Date departure, String comment, String label, Boolean active, Boolean hazmat)
  {
    super(location, name, street, city, state, zip, StopTypes.Origin, open, reference, contact, notes, arrival, identifier, departure, comment);
    // label is kept as given and may be null, unlike the inherited strings; active and hazmat are
    // unboxed, so null throws NullPointerException.
    this.label = label;
    this.active = active;
    this.hazmat = hazmat;
  }

  public String getLabel()
  {
    return this.label;
  }

  public boolean isActive()
  {
    return this.active;
  }

  public boolean isHazmat()
  {
    return this.hazmat;
  }
}
