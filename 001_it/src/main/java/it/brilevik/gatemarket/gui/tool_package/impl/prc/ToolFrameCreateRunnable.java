/*
 * Runnable that builds and wires one PrcToolFrame for a window id. It gets the frame instance,
 * links it to the tool, registers it as the tool's frame and ETF event listener, refreshes values
 * and enablings, checks portfolios for the frame's ETF rows and applies the saved settings string.
 * For the last frame of a batch it also requests the user settings for that window.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.prc;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.util.GuiConstants;

import unnamed.Constants;

class ToolFrameCreateRunnable implements Runnable {
    final PrcTool tool;
    final long wndId;
    final String data;
    final boolean lastOne;
    ToolFrameCreateRunnable(PrcTool t, long wnd, String d, boolean l) {
        tool = t;
        wndId = wnd;
        data = d;
        lastOne = l;
    }
    
    @Override
    public void run() {
        PrcToolFrame frame = (PrcToolFrame)ToolFrame.ToolFrameInstance(PrcToolFrame.class.getName(), wndId);
        frame.setTool(tool);
        tool.init((ToolFrame)frame);
        // tool.prcFrame is set before the listener is registered and before the calls below,
        // because all of them read the frame through that field.
        tool.prcFrame = frame;
        tool.addETFEventListener(tool.prcFrame);
        tool.getToolAdapter().refreshValues(null, true, tool.prcFrame);
        tool.prcFrame.chkAsyncEnablings();
        // The portfolio check gets a new list of the frame's ETF rows, built only after the values
        // have been refreshed.
        tool.chkWrkPortfolios(null, tool.prcFrame, null, tool.prcFrame.buildAllETFInCompositionRowInstrs(), true);
        frame.applySettings(data);
        // load the user settings for this window
        if (lastOne) tool.loadUserSettings(GuiConstants.USER_SETTINGS, "user=" + tool.getUserName() + ";wndID=" + frame.getToolFrameSerialNumber() + Constants.PARAM_TERMINATOR);	
        frame = null;
    }

}
