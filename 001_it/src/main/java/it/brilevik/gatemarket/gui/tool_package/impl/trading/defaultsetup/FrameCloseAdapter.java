package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.NumericComboBox;

/**
 * The editor's price: a named price (first limit, best first) or a number typed, stored as it is
 * typed like the editor's other fields.
 */
class FrameCloseAdapter extends NumericComboBox {

    FrameCloseAdapter(EditorPanel host, Object[] items, NumberFormatter2 formatter) {
        super(items, formatter);
        getTextField().setName("Price");
        getTextField().addKeyListener(new FieldKeyListener(host));
    }
}
