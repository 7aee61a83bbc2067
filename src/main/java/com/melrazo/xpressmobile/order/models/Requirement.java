/*
 * Holds a requirement's order identifier, which is fixed, and its accept status, which can be
 * replaced. CustomerRequirement adds a sequence, a priority and text parsed from CUST_REQ lines.
 * In those lines, -1 marks a number that did not parse. OrderRestClient picks the answer endpoint
 * by whether a requirement is a CustomerRequirement.
 */
package com.melrazo.xpressmobile.order.models;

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

  public static class CustomerRequirement extends Requirement
  {
    private final int sequence;
    private final int priority;
    private final String text;

    public CustomerRequirement(int sequence, int priority, String text, OrderIdentifier identifier, AcceptStatus status)
    {
      super(identifier, status);
      this.sequence = sequence;
      this.priority = priority;
      this.text = text;
    }

    public int getSequence()
    {
      return this.sequence;
    }

    public int getPriority()
    {
      return this.priority;
    }

    public String getText()
    {
      return this.text;
    }
  }
}
