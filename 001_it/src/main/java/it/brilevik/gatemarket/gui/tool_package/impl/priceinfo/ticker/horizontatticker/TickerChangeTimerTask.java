/*
 * Timer task that holds one row's pending instruments from an algorithm source and passes them to
 * the ticker tool frame once changes stop. Callers can swap the list with setInstruments and
 * restamp setLastModified on each change. When the task fires, it notifies the frame, sets its
 * wait state, cancels itself and empties the frame's monitor slot for its index, all under the
 * frame's lock.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.ticker.horizontatticker;


import java.util.List;
import java.util.TimerTask;

class TickerChangeTimerTask extends TimerTask {
    private AlgorithmComboHandler source;
    private java.util.List instruments;
    int idx;
    private long lastModified;
    final HorizontalTickerToolFrame toolFrame;

    public TickerChangeTimerTask(HorizontalTickerToolFrame toolFrame2, AlgorithmComboHandler source2, java.util.List instruments2, int idx2) {
        super();
        toolFrame = toolFrame2;
        System.out.println("new TimerMonitor Index: " + source2 + ' ' + instruments2 + " idx " + idx2);
        idx = idx2;
        source = source2;
        instruments = instruments2;
    }

    public void setInstruments(List instruments) {
        this.instruments = instruments;
    }

    /**
     * Applies the pending instruments to the tool frame once no change
     * happened for 5 seconds, then cancels itself.
     */
    @Override
    public void run() {
        synchronized (toolFrame) {
            // Suppose lastModified is 10000 ms: a run at 13000 returns, since 3000 is below 5000,
            // and a run at 15500 fires. If setLastModified was never called, lastModified is 0 and
            // the first run fires.
            if (System.currentTimeMillis() - lastModified < 5000) {
               return;
            }
            System.out.println("TimerMonitor run::instrumentsChanged " + source);
            toolFrame.onInstrumentsChanged(idx, source, instruments, toolFrame.keyOfVisibleCode);
            toolFrame.setWaitState(true);
            this.cancel();
            toolFrame.monitor[idx] = null;
        }
    }


    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }
}
