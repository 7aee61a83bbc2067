/*
 * An empty final class that declares no fields or methods.
 */
package com.integralblue.httpresponsecache.compat.libcore.util;

public final class MutableLong {

}
