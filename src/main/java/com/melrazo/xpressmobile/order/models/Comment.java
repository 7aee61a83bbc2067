/*
 * Serializable comment text with a numeric type code. Order treats type 1 as main-comment text,
 * and CustomerComment uses type 2.
 */
package com.melrazo.xpressmobile.order.models;

import java.io.Serializable;

public class Comment implements Serializable
{
    protected String text;
    protected short type;

    /**
     * Lets subclasses fill text and type themselves.
     */
    protected Comment()
    {
    }

    public Comment(String text, short type)
    {
        this.text = text;
        this.type = type;
    }

    public String getText()
    {
        return text;
    }


    public short getType()
    {
        return type;
    }
}
