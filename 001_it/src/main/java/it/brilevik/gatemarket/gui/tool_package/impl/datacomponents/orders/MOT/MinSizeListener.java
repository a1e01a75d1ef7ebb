/*
 * Passes each change of an MOTOrderPanel's minimum-size field to that panel's controller, handing
 * the field's previous value to setMarketCode.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.MOT;

import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.ValueChangeListener;

class MinSizeListener implements ValueChangeListener {

    final MOTOrderPanel panel;

    MinSizeListener(MOTOrderPanel p) {
      panel = p;
    }

    @Override
    public void onValueChanged(TPFormattedTextField src, String name,
                    String oldValue, String newValue, String incrStep) {
      panel.gPanelListner.setMarketCode(oldValue);
    }

  }
