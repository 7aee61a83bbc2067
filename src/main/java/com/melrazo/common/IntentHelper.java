/*
 * An empty class declaring no fields or methods.
 */
package com.melrazo.common;

public class IntentHelper
{
}
