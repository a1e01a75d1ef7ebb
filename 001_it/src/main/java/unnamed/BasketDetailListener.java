package unnamed;

import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.ValueChangeListener;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** A new size or depth level in the basket order panel: its order detail is written again. */
class BasketDetailListener implements ValueChangeListener, ItemListener {

	final BasketOrderPanel panel;

	BasketDetailListener(BasketOrderPanel panel) {
		this.panel = panel;
	}

	public void onValueChanged(TPFormattedTextField cf, String newViewVal, String newEngVal, String oldUnformattedValue,
			String oldFormattedValue) {
		panel.updateOrderDetail();
	}

	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			panel.updateOrderDetail();
		}
	}
}
