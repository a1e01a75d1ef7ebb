package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

/** The chart shows the instrument (its intraday data asked anew). */
class ChartViewerDialogOpenRunnable implements Runnable {

    final ChartViewerDialog owner;
    final Instrument instrument;

    ChartViewerDialogOpenRunnable(ChartViewerDialog owner, Instrument instrument) {
        this.owner = owner;
        this.instrument = instrument;
    }

    public void run() {
        owner.getAtcGraphics().setInstrument(instrument);
    }
}
