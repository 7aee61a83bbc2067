/*
 * An empty final class, with no fields or methods declared here.
 */
package com.integralblue.httpresponsecache.compat.libcore.io;

public final class StructStat {
}
