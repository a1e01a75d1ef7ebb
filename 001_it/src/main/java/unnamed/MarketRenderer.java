package unnamed;

import it.brilevik.gatemarket.util.ActionFactory;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows the "all" entry of the search's market combo by its label (ALL), a market group by its key.
 */
class MarketRenderer extends DefaultListCellRenderer {

	final InstrumentSearchTool owner;

	MarketRenderer(InstrumentSearchTool owner) {
		this.owner = owner;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		Object shown = value == InstrumentSearchTool.ALL_ELEMENTS ? ActionFactory.translate("ALL", owner.unit) : value;
		return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
	}
}
