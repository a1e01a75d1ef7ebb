/*
 * Package-private class with no members, so it holds no state.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

class UnusedHolder {
}
