package com.melrazo.xpressmobile.order.models;

import tinyq.Query;

class OrderRestClient$2
  implements Query.Func<Comment, Boolean>
{
  final OrderRestClient owner;

  OrderRestClient$2(OrderRestClient owner)
  {
    this.owner = owner;
  }

  /**
   * Null marks a line that OrderRestClient$1 could not map.
   */
  public Boolean a(Comment comment)
  {
    return comment != null;
  }
}
