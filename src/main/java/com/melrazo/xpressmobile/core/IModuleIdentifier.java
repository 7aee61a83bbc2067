/*
 * Empty interface with no methods; implementing it adds no behavior.
 */
package com.melrazo.xpressmobile.core;

public interface IModuleIdentifier {

}
