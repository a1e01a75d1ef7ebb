package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.util.PropertyParser;

import unnamed.Constants;

/** A window's saved status: the tool's open window of that id takes it. */
class FrameStatusRunnable implements Runnable {

    FrameStatusRunnable(OnBehalfOfTool tool, String message, boolean subscribed) {
        this.tool = tool;
        this.message = message;
        this.subscribed = subscribed;
    }

    public void run() {
        String id = PropertyParser.parse(message, Constants.DELIMITER).getProperty("wndID");
        if (id == null)
            return;
        try {
            ToolFrame frame = tool.getToolFrameListener().getFrame(Long.parseLong(id));
            if (frame != null)
                frame.applySettings(message);
        } catch (NumberFormatException e) {
            tool.log(java.util.logging.Level.WARNING, "Frame status without a window id: " + message);
        }
    }

    final OnBehalfOfTool tool;
    final String message;
    final boolean subscribed;
}
