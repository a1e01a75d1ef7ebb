package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.EURONEXT;

import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.ValueChangeListener;

/**
 * Passes the form's minimum size changes to its controller.
 */
class MinSizeListener implements ValueChangeListener {

    final EuronextOrderForm form;

    MinSizeListener(EuronextOrderForm form) {
        this.form = form;
    }

    public void onValueChanged(TPFormattedTextField src, String name, String oldValue, String newValue, String incrStep) {
        form.gPanelListner.handleFieldChange(0, "MinSize", newValue);
    }
}
