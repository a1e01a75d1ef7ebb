/*
 * Runnable that applies one key/value pair of frame data to the frame found by window id. On the
 * last pair of a batch it also marks the frame's data as set.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.prc;

import it.brilevik.gatemarket.gui.core.ToolFrame;

class FrameDataRunnable implements Runnable {
    final PrcTool tool;
    final String wndId;
    final boolean withFrameData;
    final String dataKey;
    final String dataValue;
    final boolean lastOne;
    FrameDataRunnable(PrcTool t, String wnd, boolean wfd, String k, String v, boolean l) {
        tool = t;
        wndId = wnd;
        withFrameData = wfd;
        dataKey = k;
        dataValue = v;
        lastOne = l;
    }

    @Override
    public void run() {
        // The window id is kept as a string and parsed here, so a non-numeric id throws
        // NumberFormatException when the task runs.
        ToolFrame frame = tool.toolFrameListener.getFrame(Long.parseLong(wndId));
        if (withFrameData) frame.setFrameData(dataKey, dataValue);
        // This runs even when withFrameData is false, so a batch can be closed without sending a
        // final pair.
        if (lastOne) frame.setFrameDataSetting();
    }
}
