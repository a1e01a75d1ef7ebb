package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import it.brilevik.gatemarket.gui.core.FrameManager;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.expandedmemeberorders.frame.MemberOrdersToolFrame;

/** Refreshes the open member orders windows: each loads its saved settings (and its query) again. */
class RefreshOrdersRunnable implements Runnable {

    RefreshOrdersRunnable(OnBehalfOfTool tool) {
        this.tool = tool;
    }

    public void run() {
        reload(tool, MemberOrdersToolFrame.class, null);
    }

    /** Has the tool's open windows of the classes given inquire their saved settings again. */
    static void reload(OnBehalfOfTool tool, Class type, Class otherType) {
        FrameManager frames = tool.getToolFrameListener();
        ToolFrame[] all = frames.getAllToolFrames(tool.getToolUnit().getToolId());
        for (int i = 0; all != null && i < all.length; i++)
            if (type.isInstance(all[i]) || (otherType != null && otherType.isInstance(all[i])))
                frames.inquireFrameSettings(all[i]);
    }

    final OnBehalfOfTool tool;
}
