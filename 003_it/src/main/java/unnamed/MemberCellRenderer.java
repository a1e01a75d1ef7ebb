/*
 * Draws each list entry, cast to a String series id, as the default renderer's text followed by "
 * - " and the series description from ClearingDataStore; the text is read back after super has set
 * it from the value.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class MemberCellRenderer extends DefaultListCellRenderer {

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		String seriesId = (String) value;
		String seriesName = ClearingDataStore.getInstance().getSeriesDescription(seriesId);
		String text = this.getText();
		text = text + " - " + seriesName;
		this.setText(text);
		return comp;
	}

}
