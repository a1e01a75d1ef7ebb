/*
 * Builds the filter bar for the expiry exercise request panel, with one market combo and one ABI
 * code combo. The market combo is filled from the enabled products in ClearingDataStore and starts
 * with nothing selected. Choosing a market triggers MarketSelectionListener, which fills the ABI
 * combo; the refresh button then sends both selections through RefreshActionListener.
 * mktDefaultIndex remembers where the current product sits in the combo so that reset can restore
 * it.
 */
package it.brilevik.gatemarket.clearing.tools.expiryexerciserequest;

import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import unnamed.ComboBoxListModel;
import unnamed.FilterPanel;
import it.brilevik.gatemarket.util.Market;
import unnamed.MarketCellRenderer;
import unnamed.ResourceBundleRegistry;

public class ExpiryExerciseFilterPanel extends FilterPanel {
	
	private JLabel marketIdLabel;
	private JLabel abiCodeLabel;
	JComboBox marketIdComboBox;
	JComboBox abiCodeComboBox;
	ComboBoxListModel abiCodeComboModel;
	/**
	 * Position of the current product in the enabled-products order, which matches the combo's
	 * item order; it is 0 when nothing matches.
	 */
	private int mktDefaultIndex;
	
	public ExpiryExerciseFilterPanel(ExpiryExerciseRequestPanel toolPanel) {
		super(toolPanel);
	}

	public void setRefreshEnabled2( boolean doEnable ) {
		refreshButton.setEnabled(doEnable);
	}
	
	@Override
	public void reset() {
		selectDefaultMarket();
		marketIdComboBox.setSelectedIndex(mktDefaultIndex);
	}

	/**
	 * Precondition: a Market must be selected, because the selected item is cast to Market and
	 * read directly.
	 */
	@Override
	public String getMarketId() {
		return ((Market)marketIdComboBox.getSelectedItem()).getId();
	}

	@Override
	protected ActionListener createRefreshListener() {
		return new RefreshActionListener(this);
	}
	
	@Override
	protected void initComponents() {
		abiCodeLabel = new JLabel(ResourceBundleRegistry.getString(this.toolPanel.getToolFrame().getContext().getToolUnit().getToolId(), "ABI_CODE"));
		abiCodeComboModel = new ComboBoxListModel();
		abiCodeComboBox = new JComboBox();
		abiCodeComboBox.setEditable(false);
		marketIdLabel = new JLabel(ResourceBundleRegistry.getString(this.toolPanel.getToolFrame().getContext().getToolUnit().getToolId(), "MARKET"));

		Collection<Market> markets = ClearingDataStore.getInstance().getEnabledProducts(); 
		Vector<Market> vMarkets = new Vector<Market>();
		Iterator<Market> iterator = markets.iterator();
		// i counts positions as the combo will show them. With enabled products A, B, C and B
		// current, mktDefaultIndex becomes 1; since there is no break, a repeated id leaves the
		// last match.
		int i = 0;
		mktDefaultIndex = 0;
		while (iterator.hasNext()) {
			Market m = iterator.next();
			vMarkets.add(m); 
			if (m.getId().equals(ClearingDataStore.getInstance().getCurrentProductId())) {
				mktDefaultIndex = i;
			}
			i++;
		}
		
		 marketIdComboBox = new JComboBox(vMarkets);
		 marketIdComboBox.setRenderer(new MarketCellRenderer());
		 //-- start with no market selected
		 marketIdComboBox.setSelectedItem(null);
		 marketIdComboBox.setEditable(false);
		 // The listener is attached after the null selection, so that initial selection does not
		 // fire a series lookup.
		 marketIdComboBox.addActionListener(new MarketSelectionListener(this));
		
		this.add(marketIdLabel);
		this.add(marketIdComboBox);
		this.add(abiCodeLabel);
		this.add(abiCodeComboBox);
	}

	@Override
	protected void onEnabledChanged(boolean isEnabled) {
		abiCodeComboBox.setEnabled(isEnabled);
		marketIdComboBox.setEnabled(isEnabled);
	}
	
	private void selectDefaultMarket() {
		// When the store is not loaded, or no product matches, mktDefaultIndex keeps its previous
		// value rather than dropping back to 0.
		if ( ! ClearingDataStore.getInstance().isLoaded() ) return;
		// This searches the enabled products, so the index matches the combo's positions.
		Collection<Market> markets = ClearingDataStore.getInstance().getEnabledProducts();
		Iterator<Market> iterator = markets.iterator();
		int i=0;
		while (iterator.hasNext()) {
			Market m = iterator.next();
			if (m.getId().equals(ClearingDataStore.getInstance().getCurrentProductId())) {
				mktDefaultIndex = i;
				break;
			}
			i++;
		}
	}

}
