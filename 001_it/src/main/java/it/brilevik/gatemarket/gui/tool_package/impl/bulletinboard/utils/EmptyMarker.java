/*
 * A package-private class with no fields and an empty constructor.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils;

class EmptyMarker {
    EmptyMarker() {
    }
}
