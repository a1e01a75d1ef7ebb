package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;

/** The last trade price field of the book's status line. */
class LastTradePriceField extends TPFormattedTextField {

    LastTradePriceField(StatusPanel panel, int columns, NumberFormatter2 formatter) {
        super(columns, formatter);
        this.panel = panel;
    }

    final StatusPanel panel;
}
