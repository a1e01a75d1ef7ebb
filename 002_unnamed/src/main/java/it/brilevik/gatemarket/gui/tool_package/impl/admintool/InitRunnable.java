/*
 * Builds the admin tool's frame and state, then wires the frame's open event and the admin console
 * menu item back to the tool. Both listeners reach the tool through this runnable. startupExecuted
 * is called only after all of this wiring is done.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.LeiAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.CompletionTracker;

import java.util.HashMap;

import javax.swing.ImageIcon;

import it.brilevik.gatemarket.gui.util.ResourceLoader;
import unnamed.ResourceBundleRegistry;

class InitRunnable implements Runnable {

    final LeiAdminTool tool;

    InitRunnable(LeiAdminTool tool) {
        this.tool = tool;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
	public void run() {
        tool.setSaveFrameAvaiable(true);
        tool.tools = new HashMap<>();
        tool.infoAvail = new CompletionTracker();
        // The frame must exist before the icon, window listener and menu action below, since each
        // of them uses tool.frame.
        tool.frame = new LeiAdminToolFrame(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE"),
            tool);
        tool.frame.setIcon((ImageIcon) ResourceLoader.getProperty(tool.getToolUnit().getToolId(), "gif_ICON_WINDOW"));
        tool.frame.addWindowListener(new WindowOpenListener(this));
        // The menu item is looked up by its path of two keys, TOOLS and then TOOLS_ADMIN_CONSOLE.
        tool.menuItem_BaseRegister_Markets = tool.getMenuItem(new String[] { "TOOLS", "TOOLS_ADMIN_CONSOLE" });
        tool.menuItem_BaseRegister_Markets.addActionListener(new MenuActionListener(this));
        tool.startupExecuted();
    }
}
