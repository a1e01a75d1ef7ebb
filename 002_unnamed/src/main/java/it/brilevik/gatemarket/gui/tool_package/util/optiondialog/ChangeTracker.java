/*
 * Lets an option page report whether its value has changed.
 */
package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

public interface ChangeTracker {

    public boolean isChanged();
}
