package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MarketMakerSelectionListener;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;

/** The market picked in the underlying panel: its underlyings become the underlying list, and the period list empties. */
class MarketComboListener implements MarketMakerSelectionListener {

	final UnderlyingPanel panel;

	MarketComboListener(UnderlyingPanel panel) {
		this.panel = panel;
	}

	public void onItemPreSelected(Object item, Map info) {
	}

	public void onItemCommitted(Object item, Map info) {
		Set underlyings = item instanceof MarketItem ? panel.listener.getUnderlyings(((MarketItem) item).UL) : null;
		panel.cmbUnderlying.setModel(new DefaultComboBoxModel(underlyings == null ? new Object[0] : new TreeSet(underlyings).toArray()));
		panel.cmbUnderlying.setSelectedItem(null);
		panel.setPeriodModel(new DefaultComboBoxModel());
	}
}
