package com.melrazo.xpressmobile;

/**
 * These are XML resource IDs of type 0x05. config is 0x7F050000, and each one is opened with
 * Resources.getXml.
 */
public final class R$xml {
    public static final int config = 2131034112;
    public static final int preferences = 2131034113;
    public static final int usstates = 2131034114;

}
