package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The chart menu item: opens the chart of the selected instrument.
 */
class ChartAction implements ActionListener {
    final BookViewerToolFrame frame;

    ChartAction(BookViewerToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.showChartDialog();
    }
}
