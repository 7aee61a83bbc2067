package com.melrazo.xpressmobile;

/**
 * Has no members, so nothing can be read through it.
 */
public final class Manifest {
}
