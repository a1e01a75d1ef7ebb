package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.ticker.horizontatticker;

/**
 * Restores one saved record of the ticker, by its item: a row's index (TICKERn), a chunk of a
 * row's instruments (INSTRs_n) or the general settings (GEN).
 */
class FrameDataRunnable implements Runnable {

    final HorizontalTickerToolFrame toolFrame;
    final String item;
    final String data;

    FrameDataRunnable(HorizontalTickerToolFrame toolFrame, String item, String data) {
        this.toolFrame = toolFrame;
        this.item = item;
        this.data = data;
    }

    @Override
    public void run() {
        if (item == null || data == null) {
            return;
        }
        if (item.equals(HorizontalTickerToolFrame.GENERAL)) {
            toolFrame.restoreGeneral(data);
        } else if (item.startsWith(HorizontalTickerToolFrame.INSTRUMENTS)) {
            toolFrame.restoreInstruments(data);
        } else if (item.startsWith(HorizontalTickerToolFrame.TICKER)) {
            toolFrame.restoreIndex(data);
        }
    }
}
