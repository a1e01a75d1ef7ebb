/*
 * Declares an empty package-private class with no fields or methods.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.components.orderenter;

class EmptyHolder {
}
