package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.pricepreview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The panel's Close button: the owning frame closes the panel. */
class ColumnGroup implements ActionListener {

    final PricePreviewPanel panel;

    ColumnGroup(PricePreviewPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.notifyFrame();
    }
}
