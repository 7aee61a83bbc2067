/*
 * An empty final class: no fields, no constructors, no methods.
 */
package com.integralblue.httpresponsecache.compat.libcore.util;

public final class MutableByte {

}
