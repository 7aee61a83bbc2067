/*
 * An empty final class; it holds no state and defines nothing.
 */
package com.integralblue.httpresponsecache.compat.libcore.io;

public final class StructStatFs {
}
