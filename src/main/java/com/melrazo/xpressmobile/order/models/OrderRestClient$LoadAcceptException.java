package com.melrazo.xpressmobile.order.models;

public class OrderRestClient$LoadAcceptException extends Exception
{
  final OrderRestClient owner;
  /**
   * The text is kept only here. Exception receives no message, so getMessage() returns null.
   */
  public final String message;

  public OrderRestClient$LoadAcceptException(OrderRestClient client, String message)
  {
    this.owner = client;
    this.message = message;
  }
}
