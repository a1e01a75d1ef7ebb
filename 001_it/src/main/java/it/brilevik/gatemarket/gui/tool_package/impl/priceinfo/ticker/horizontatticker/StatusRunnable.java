package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.ticker.horizontatticker;

/**
 * Applies the saved window settings (size, place, state) to the ticker.
 */
class StatusRunnable implements Runnable {

    final HorizontalTickerToolFrame toolFrame;
    final String status;

    StatusRunnable(HorizontalTickerToolFrame toolFrame, String status) {
        this.toolFrame = toolFrame;
        this.status = status;
    }

    @Override
    public void run() {
        toolFrame.applyWindowSettings(status);
    }
}
