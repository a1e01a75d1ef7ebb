package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.ticker.horizontatticker;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.util.Market;

import java.util.ArrayList;
import java.util.List;

import unnamed.Constants;

/**
 * Sets the ticker up for its tool: both rows start with a hand-picked, empty list; the index
 * instruments of the tool's markets are loaded, and each market's index dictionary is asked for
 * (its answer links the instruments to their index).
 */
class LoggerRunnable implements Runnable {

    final HorizontalTickerToolFrame toolFrame;
    final TickerLogger frameListener;
    final boolean onLoading;

    LoggerRunnable(HorizontalTickerToolFrame toolFrame, TickerLogger frameListener, boolean onLoading) {
        this.toolFrame = toolFrame;
        this.frameListener = frameListener;
        this.onLoading = onLoading;
    }

    @Override
    public void run() {
        toolFrame.frameListener = frameListener;
        if (HorizontalTickerToolFrame.ICON == null) {
            HorizontalTickerToolFrame.ICON = Constants.logoIcon;
        }
        toolFrame.monitor = new TickerChangeTimerTask[2];
        toolFrame.selectedIndices = new Object[] {HorizontalTickerToolFrame.I_SELECTED, HorizontalTickerToolFrame.I_SELECTED};
        toolFrame.selectedInstruments = new List[] {new ArrayList(), new ArrayList()};
        toolFrame.initComponents();
        toolFrame.loadIndices();
        List markets = ToolFrame.service.getMarkets(toolFrame.getToolID());
        for (int i = 0; i < markets.size(); i++) {
            toolFrame.requestIndexDictionary(((Market) markets.get(i)).getId());
        }
    }
}
