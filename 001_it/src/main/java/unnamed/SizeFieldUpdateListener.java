/*
 * Handles a formatted field's value change in a fixed order. It refreshes the trade detail, passes
 * the old and new values to updateTickValues, then reports the old value to
 * gPanelListner.sizeTickChanged.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.ValueChangeListener;

class SizeFieldUpdateListener implements ValueChangeListener {
	
	
	SizeFieldUpdateListener(TradeTicketPanel panel) {
		this.panel = panel;
	}
	
	TradeTicketPanel panel;
	
	
    @Override
    public void onValueChanged(TPFormattedTextField doc, String oldValue,
            String oldTextValue, String newValue, String newTextValue) {
    
        panel.updateTradeDetail();
        panel.updateTickValues(oldValue, newValue);
        
        panel.gPanelListner.sizeTickChanged(oldValue);
    }
	
}
