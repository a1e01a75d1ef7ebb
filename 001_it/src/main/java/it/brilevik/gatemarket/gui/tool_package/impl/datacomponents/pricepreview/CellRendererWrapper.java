package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.pricepreview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.JButton;

/**
 * The size buttons: Clear empties the size, the others add their number of size ticks to it (an
 * empty tick counts as 1, an empty size as 0).
 */
class CellRendererWrapper implements ActionListener {

    final PricePreviewPanel panel;

    CellRendererWrapper(PricePreviewPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        String label = ((JButton) e.getSource()).getText();
        if (label.equals(panel.CLEAR_ACTION)) {
            panel.size.setText("");
            return;
        }
        String tick = panel.sizeTick.getText();
        String size = panel.size.getText();
        try {
            BigDecimal step = new BigDecimal(label).multiply(new BigDecimal(tick == null || tick.length() == 0 ? "1" : tick));
            panel.size.setText(new BigDecimal(size == null || size.length() == 0 ? "0" : size).add(step).toPlainString());
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
    }
}
