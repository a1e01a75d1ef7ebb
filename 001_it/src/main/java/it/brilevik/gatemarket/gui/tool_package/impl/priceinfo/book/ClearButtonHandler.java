package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

/** Shows or hides the chart window (on the event thread). */
class ClearButtonHandler implements Runnable {

    final ChartViewerDialog owner;
    final boolean visible;

    ClearButtonHandler(ChartViewerDialog owner, boolean visible) {
        this.owner = owner;
        this.visible = visible;
    }

    public void run() {
        owner.showFrame(visible);
    }
}
