/*
 * When the given window closes, this listener detaches itself and removes each listed data
 * component from the tool's dataComponent collection by its id.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import unnamed.DataComponent;

class WindowClosedCleaner extends WindowAdapter {

    final Window window;
    final DataComponent[] components;
    final TradingWindowTool tool;

    WindowClosedCleaner(TradingWindowTool tool, Window w, DataComponent[] components) {
        super();
        this.tool = tool;
        this.window = w;
        this.components = components;
    }

    public void windowClosed(WindowEvent e) {
        // Detaching first means the cleanup runs once, even if more close events arrive.
        window.removeWindowListener(this);

        for (int i = 0; i < components.length; i++) {
            DataComponent dc = components[i];
            tool.dataComponent.remove(dc.getDataComponentID());
        }
    }
}
