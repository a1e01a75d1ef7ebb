package unnamed;

import it.brilevik.gatemarket.util.Currency;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a currency of the search's currency combo by its code.
 */
class CurrencyRenderer extends DefaultListCellRenderer {

	final InstrumentSearchTool owner;

	CurrencyRenderer(InstrumentSearchTool owner) {
		this.owner = owner;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		Object shown = value instanceof Currency ? ((Currency) value).getName() : value;
		return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
	}
}
