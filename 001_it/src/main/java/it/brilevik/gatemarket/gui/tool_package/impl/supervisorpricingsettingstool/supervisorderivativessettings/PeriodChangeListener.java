package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MarketMakerSelectionListener;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.util.Map;

/** The period picked in the underlying panel: the row of the market, underlying and period, when the table holds one, is selected. */
class PeriodChangeListener implements MarketMakerSelectionListener {

	final UnderlyingPanel panel;

	PeriodChangeListener(UnderlyingPanel panel) {
		this.panel = panel;
	}

	public void onItemPreSelected(Object item, Map info) {
	}

	public void onItemCommitted(Object item, Map info) {
		Object underlying = panel.cmbUnderlying.getSelectedItem();
		selectRow(panel, underlying == null ? null : underlying.toString(), item == null ? null : item.toString());
	}

	/** Selects the row of the panel's market with the underlying and period, if there is one. */
	static void selectRow(UnderlyingPanel panel, String underlying, String period) {
		Object market = panel.cmbMarket.getSelectedItem();
		if (!(market instanceof MarketItem) || underlying == null)
			return;
		int row = ((KeyedTableModel) panel.gTableUnderlying.getModel())
				.getRowByKey(SettingsConstants.buildUnderlyingKey(((MarketItem) market).UL, underlying, period));
		if (row != -1)
			panel.gTableUnderlying.getSelectionModel().setSelectionInterval(row, row);
	}
}
