/*
 * An empty final class with no value field and no methods.
 */
package com.integralblue.httpresponsecache.compat.libcore.util;

public final class MutableBoolean {

}
