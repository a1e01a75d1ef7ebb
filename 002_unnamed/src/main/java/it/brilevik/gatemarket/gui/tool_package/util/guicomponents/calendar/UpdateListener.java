/*
 * Package-private callback with one refresh method that takes and returns nothing.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

interface UpdateListener{
    void refresh();

}
