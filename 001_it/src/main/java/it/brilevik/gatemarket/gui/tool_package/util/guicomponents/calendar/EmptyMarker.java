/*
 * Declares a package-private class with no members or behavior.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

 class EmptyMarker {}
