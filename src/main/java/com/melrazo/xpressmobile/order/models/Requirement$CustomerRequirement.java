package com.melrazo.xpressmobile.order.models;

/**
 * The loader sets sequence and priority to -1 when the column is not an integer, and sets text to
 * "" when it is absent.
 */
public class Requirement$CustomerRequirement extends Requirement
{
  private final int sequence;
  private final int priority;
  private final String text;

  public Requirement$CustomerRequirement(int sequence, int priority, String text, OrderIdentifier identifier, AcceptStatus status)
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
