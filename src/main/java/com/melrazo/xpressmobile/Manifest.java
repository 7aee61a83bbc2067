package com.melrazo.xpressmobile;

/**
 * The app declares no permissions of its own, so this has no members.
 */
public final class Manifest {

    public static final class permission {
    }
}
