/*
 * An empty final class with no fields, constructors or methods of its own.
 */
package com.integralblue.httpresponsecache.compat.libcore.io;

public final class StructAddrinfo {
}
