package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** The chart window closed: its chart stops listening. */
class AlgorithmListener extends WindowAdapter {

    final ChartViewerDialog owner;

    AlgorithmListener(ChartViewerDialog owner) {
        this.owner = owner;
    }

    public void windowClosed(WindowEvent e) {
        owner.getAtcGraphics().detachListener();
    }
}
