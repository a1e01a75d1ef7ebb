/*
 * Supplies the filter row of the assignment view: a market combo box filled from the enabled
 * products in ClearingDataStore, an ABI code combo box, and the refresh listener that sends the
 * inquiry. Choosing a market triggers AbiCodeComboUpdater, and reset reloads the market list and
 * reselects the current product. InquireActionListener reads the date format and both combo boxes
 * straight from this panel's package-visible fields.
 */
package it.brilevik.gatemarket.clearing.tools.assignment;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import unnamed.ComboBoxListModel;
import unnamed.FilterPanel;
import it.brilevik.gatemarket.util.Market;
import unnamed.MarketCellRenderer;
import unnamed.ResourceBundleRegistry;

/**
 * Panel containing the search criteria for the Assignment Tool View
 */
public class AssignmentSearchPanel extends FilterPanel {

	/**
	 * yyyyMMdd pattern that InquireActionListener uses to format the assignment date.
	 */
	SimpleDateFormat dateFormat;

	private JLabel marketIdLabel;
	private JLabel abiCodeLabel;
	JComboBox marketIdComboBox;
	JComboBox abiCodeComboBox;
	ComboBoxListModel abiCodeComboModel;
	
	/**
	 * Position of the current product in the last loaded market list, or -1 if the product was
	 * absent; it is set as a side effect of loadMarkets.
	 */
	private int mktDefaultIndex;
	
	public AssignmentSearchPanel(AssignmentView assignmentView) {
		super(assignmentView);
	}

	@Override
	public void reset() {
		// The reload must come first because it recomputes mktDefaultIndex; an index of -1 leaves
		// no market selected.
		reloadMarkets();
		marketIdComboBox.setSelectedIndex(mktDefaultIndex);
	}
	
	private void reloadMarkets() {
		Vector markets = loadMarkets();
		DefaultComboBoxModel m = (DefaultComboBoxModel) marketIdComboBox.getModel();
		m.removeAllElements();
		for (Object o : markets)
			m.addElement(o);
	}

	@Override
	protected ActionListener createRefreshListener() {
		ActionListener listener = new InquireActionListener(this);
		return listener;
	}

	@Override
	protected void initComponents() {

		dateFormat = new SimpleDateFormat("yyyyMMdd");

		abiCodeLabel = new JLabel(ResourceBundleRegistry.getString(toolPanel.getToolId(), "ABI_CODE"));
		abiCodeComboModel = new ComboBoxListModel();
		abiCodeComboBox = new  JComboBox();
		abiCodeComboBox.setMinimumSize(new Dimension(70, 24));
		abiCodeComboBox.setPreferredSize(new Dimension(70, 24));
		abiCodeComboBox.setEditable(false);

		marketIdLabel = new JLabel(ResourceBundleRegistry.getString(toolPanel.getToolId(), "MARKET"));
		marketIdComboBox = new JComboBox();
		marketIdComboBox.setRenderer(new MarketCellRenderer());
		marketIdComboBox.setSelectedItem(null);
		marketIdComboBox.setEditable(false);
		marketIdComboBox.addActionListener(new AbiCodeComboUpdater(this));
		
		// Add all the created components to the Panel
		add(marketIdLabel);
		add(marketIdComboBox);
		add(abiCodeLabel);
		add(abiCodeComboBox);
	}

	private Vector loadMarkets() {
		Collection markets = ClearingDataStore.getInstance().getEnabledProducts();
		Vector model = new Vector();
		Iterator mktIterator = markets.iterator();
		int i = 0;
		mktDefaultIndex = -1;
		while (mktIterator.hasNext()) {
			Market market = (Market) mktIterator.next();
			model.add(market);
			// If several markets matched the current product id, the last match's position would
			// be kept.
			if (market.getId().equals(ClearingDataStore.getInstance().getCurrentProductId()))
				mktDefaultIndex = i;
			i++;
		}
		return model;
	}

	@Override
	public String getMarketId() {
		// The selection may be a Market, whose id is returned, or a plain string or null, which is
		// returned as it is.
		if (marketIdComboBox.getSelectedItem() instanceof Market)
			return ((Market) marketIdComboBox.getSelectedItem()).getId();
		else
			return (String) marketIdComboBox.getSelectedItem();
	}

	@Override
	protected void onEnabledChanged(boolean enabled) {
		// Only the market combo box follows the enabled flag; the ABI box keeps its current state.
		marketIdComboBox.setEnabled(enabled);
	}
}
