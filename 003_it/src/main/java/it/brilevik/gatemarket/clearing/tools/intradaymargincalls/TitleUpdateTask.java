/*
 * Runnable queued on each MARKET_STATUS message. It sets the frame title to the resource-bundle
 * main title and adds a space and the market error text while idemConnected is false.
 */
package it.brilevik.gatemarket.clearing.tools.intradaymargincalls;

import unnamed.ResourceBundleRegistry;

class TitleUpdateTask implements Runnable {
    final IntradayMarginCallsTool tool;

    TitleUpdateTask(IntradayMarginCallsTool tool) {
        this.tool = tool;
    }

    @Override
    public void run() {
        if (!tool.idemConnected)
            tool.intradayMarginCallsToolFrame.setTitle(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE") + " "
                + ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "ERROR_MESSAGE_MARKET"));
        else
            tool.intradayMarginCallsToolFrame.setTitle(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE"));
    }
}
