package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;

/** The theoretical opening price field of the book's status line. */
class TheoOpnPriceField extends TPFormattedTextField {

    TheoOpnPriceField(StatusPanel panel, int columns, NumberFormatter2 formatter) {
        super(columns, formatter);
        this.panel = panel;
    }

    final StatusPanel panel;
}
