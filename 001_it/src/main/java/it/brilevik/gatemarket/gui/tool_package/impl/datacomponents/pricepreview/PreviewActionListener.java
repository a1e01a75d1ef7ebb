package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.pricepreview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The panel's Preview button: checks the fields and asks the preview. */
class PreviewActionListener implements ActionListener {

    final PricePreviewPanel panel;

    PreviewActionListener(PricePreviewPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.previewPrice();
    }
}
