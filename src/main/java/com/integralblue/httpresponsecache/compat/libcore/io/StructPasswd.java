/*
 * An empty final class that declares no fields and no methods.
 */
package com.integralblue.httpresponsecache.compat.libcore.io;

public final class StructPasswd {
}
