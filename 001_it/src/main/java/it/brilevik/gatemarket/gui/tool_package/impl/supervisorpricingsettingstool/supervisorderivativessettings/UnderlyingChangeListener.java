package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MarketMakerSelectionListener;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;

/** The underlying picked in the underlying panel: the periods of the market's options on it become the period list. */
class UnderlyingChangeListener implements MarketMakerSelectionListener {

	final UnderlyingPanel panel;

	UnderlyingChangeListener(UnderlyingPanel panel) {
		this.panel = panel;
	}

	public void onItemPreSelected(Object item, Map info) {
	}

	public void onItemCommitted(Object item, Map info) {
		Object market = panel.cmbMarket.getSelectedItem();
		Set periods = market instanceof MarketItem && item != null
				? panel.listener.getPeriods(((MarketItem) market).UL, item.toString()) : null;
		panel.setPeriodModel(new DefaultComboBoxModel(periods == null ? new Object[0] : new TreeSet(periods).toArray()));
	}
}
