/*
 * Lets callers switch selection display on or off and query it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util;

public interface SelectionSupport
{
    void setSelectionVisible(boolean visibility);
    boolean isSelectionOn();
}
