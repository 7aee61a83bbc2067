package com.melrazo.xpressmobile.order.models;

/**
 * The status is the only mutable field. A plain Requirement, unlike the customer subclass, is
 * answered on the REQH endpoint.
 */
public class Requirement
{
  private final OrderIdentifier identifier;
  private AcceptStatus status;

  public Requirement(OrderIdentifier identifier, AcceptStatus status)
  {
    this.identifier = identifier;
    this.status = status;
  }

  public OrderIdentifier getIdentifier()
  {
    return this.identifier;
  }

  public void setStatus(AcceptStatus status)
  {
    this.status = status;
  }

  public AcceptStatus getStatus()
  {
    return this.status;
  }
}
