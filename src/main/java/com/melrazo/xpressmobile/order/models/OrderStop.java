/*
 * A stop with open state, contact details, an arrival and departure time, an identifier, a comment
 * and an optional customer comment attached after construction.
 */
package com.melrazo.xpressmobile.order.models;

import com.melrazo.common.StringUtil;

import java.util.Date;

public class OrderStop extends StopBase
{
  private final boolean open;
  private final String reference;
  private final String contact;
  private final String notes;
  private final Date arrival;
  private final StopIdentifier identifier;
  private final Date departure;
  private final String comment;
  /**
   * The only mutable field; it starts null until setCustomerComment is called.
   */
  private CustomerComment customerComment;

  public OrderStop(Coordinate location, String name, String street, String city, String state, String zip, StopTypes type, Boolean open, String reference, String contact, String notes, Date arrival, StopIdentifier identifier, Date departure, String comment)
  {
    super(location, name, street, city, state, zip, type);
    // open is unboxed into a primitive, so a null Boolean throws NullPointerException.
    this.open = open;
    // Null strings become "" so their getters never return null; the dates and identifier are kept
    // as given.
    this.reference = (reference == null ? "" : reference);
    this.contact = (contact == null ? "" : contact);
    this.notes = (notes == null ? "" : notes);
    this.arrival = arrival;
    this.identifier = identifier;
    this.departure = departure;
    this.comment = (comment == null ? "" : comment);
  }

  public void setCustomerComment(CustomerComment customerComment)
  {
    this.customerComment = customerComment;
  }

  public boolean isOpen()
  {
    return this.open;
  }

  public String getReference()
  {
    return this.reference;
  }

  public String getContact()
  {
    return this.contact;
  }

  public String getNotes()
  {
    return this.notes;
  }

  public Date getArrival()
  {
    return this.arrival;
  }

  public StopIdentifier getIdentifier()
  {
    return this.identifier;
  }

  public Date getDeparture()
  {
    return this.departure;
  }

  public String getComment()
  {
    return this.comment;
  }

  public boolean hasCustomerComment()
  {
    // False both when no customer comment is set and when StringUtil.isBlank accepts its text.
    return (this.customerComment != null) && (!StringUtil.isBlank(this.customerComment.getText()));
  }

  public CustomerComment getCustomerComment()
  {
    return this.customerComment;
  }
}
