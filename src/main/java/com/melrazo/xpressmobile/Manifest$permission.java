package com.melrazo.xpressmobile;

/**
 * Has no members; the dollar sign is part of the class name.
 */
public final class Manifest$permission {
}
