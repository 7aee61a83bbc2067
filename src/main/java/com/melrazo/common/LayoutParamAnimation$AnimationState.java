package com.melrazo.common;

/**
 * Three states, with ordinals in the order Expanding, Collapsing, None.
 */
enum LayoutParamAnimation$AnimationState
{
    Expanding, Collapsing, None
}
