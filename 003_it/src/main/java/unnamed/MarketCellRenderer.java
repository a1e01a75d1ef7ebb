package unnamed;

import it.brilevik.gatemarket.util.Market;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a market of the clearing's market lists by its description, as the workstation names markets elsewhere
 * (the markets table, the members' tabs); any other value keeps its own text.
 */
public class MarketCellRenderer extends DefaultListCellRenderer
{
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		Object text = value instanceof Market ? ((Market) value).getDescription() : value;
		return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
	}
}
