package com.melrazo.xpressmobile.order.models;

import tinyq.Query;

class OrderRestClient$1
  implements Query.Func<String, Comment>
{
  final OrderRestClient owner;

  OrderRestClient$1(OrderRestClient owner)
  {
    this.owner = owner;
  }

  /**
   * Order_CMT and BillTo_CMT need exactly two columns and get kinds 1 and 3. Customer_CMT needs
   * exactly four. Anything else yields null.
   */
  public Comment a(String line)
  {
    String[] columns = line.split("\\|");
    if (columns.length > 1)
    {
      if ((columns[0].equals("Order_CMT")) && (columns.length == 2))
        return new Comment(columns[1], (short) 1);
      if ((columns[0].equals("Customer_CMT")) && (columns.length == 4))
        return new CustomerComment(columns[1], columns[2], columns[3]);
      if ((columns[0].equals("BillTo_CMT")) && (columns.length == 2))
        return new Comment(columns[1], (short) 3);
    }
    return null;
  }
}
