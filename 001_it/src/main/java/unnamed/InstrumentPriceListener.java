package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JTextField;

/**
 * In the price info layout the chosen instrument's description shows in a read-only field.
 */
class InstrumentPriceListener implements ItemListener {
	final OrderEntryPanel2 owner;
	final JTextField description;

	InstrumentPriceListener(OrderEntryPanel2 owner, JTextField description) {
		this.owner = owner;
		this.description = description;
	}

	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() != ItemEvent.SELECTED) {
			return;
		}
		Object item = e.getItem();
		String text = item instanceof Instrument ? ((Instrument) item).getProperty("Description") : String.valueOf(item);
		description.setText(text == null ? "" : text);
	}
}
