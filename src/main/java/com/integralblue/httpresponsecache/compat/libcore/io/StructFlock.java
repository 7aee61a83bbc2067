/*
 * An empty final class: it declares no fields and no behavior.
 */
package com.integralblue.httpresponsecache.compat.libcore.io;

public final class StructFlock {
}
