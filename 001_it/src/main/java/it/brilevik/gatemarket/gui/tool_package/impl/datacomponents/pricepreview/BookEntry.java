package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.pricepreview;

import java.awt.Color;

import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.ValueChangeListener;

/** The size field's changes: a size below the instrument's minimum order lot shows orange. */
class BookEntry implements ValueChangeListener {

    final PricePreviewPanel panel;

    BookEntry(PricePreviewPanel panel) {
        this.panel = panel;
    }

    public void onValueChanged(TPFormattedTextField cf, String newViewVal, String newEngVal, String oldUnformattedValue,
            String oldFormattedValue) {
        String minimum = panel.instrument != null ? panel.instrument.getProperty("MinimumOrderLot") : null;
        try {
            boolean below = minimum != null && minimum.length() > 0 && newEngVal.length() > 0
                && Double.parseDouble(newEngVal) < Double.parseDouble(minimum);
            panel.setSizeBackground(below ? Color.ORANGE : Color.WHITE);
        } catch (NumberFormatException nfe) {
            panel.setSizeBackground(Color.WHITE);
        }
    }
}
