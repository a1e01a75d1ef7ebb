/*
 * Contract for components that take named boolean state updates and give tooltip text for a mouse
 * event.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.awt.event.MouseEvent;

public interface ToolTipProvider {

    public void updateState(String name, boolean value);

    public String getToolTipText(MouseEvent event);
}
