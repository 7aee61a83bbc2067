/*
 * An empty final class holding no value and defining no methods.
 */
package com.integralblue.httpresponsecache.compat.libcore.util;

public final class MutableInt {

}
