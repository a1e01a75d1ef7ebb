/*
 * Filter bar with three combos: market, ABI code and ITM/OTM. reset reloads the market combo from
 * the enabled products and selects the current product. MarketSelectionListener6, attached to the
 * market combo, refills the ABI combo for the chosen market. The refresh button uses
 * SearchActionListener2, which reads getMarketId and the other two combos. initComponents must run
 * before reset, because reset uses the combos it creates.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;

import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import it.brilevik.gatemarket.util.Market;

/**
 *	Instances of this class filter the data.
 */
public class MarketSelectionPanel extends FilterPanel {

	JComboBox marketIdComboBox;
	JComboBox abiCodeComboBox;
	JComboBox itmotmComboBox;
	ComboBoxListModel abiCodeComboModel;
	/**
	 * Position of the current product in the last loaded market list. It is 0 when that product is
	 * not found.
	 */
	private int mktDefaultIndex;

	/**
	 * Constructor.
	 */
	public MarketSelectionPanel(DatedToolPanel panel) {
		super(panel);
	}

	/**
	 * abilita o disabilita il pulsante di refresh dei dati
	 */
	public void setRefreshEnabled3(boolean enab) {
		refreshButton.setEnabled(enab);
	}


	/**
	 * 	Reset the setting to the default values.
	 */
	@Override
	public void reset() {
		refreshMarketComboBox();
		// The index is applied only after the list is rebuilt, so it refers to the new contents.
		// Changing the selection also fires the market listener.
		marketIdComboBox.setSelectedIndex(mktDefaultIndex);
		// Index 0 is the empty item added first in initComponents.
		itmotmComboBox.setSelectedIndex(0);
	}

	/**
	 * ritorna l'id del mercato selezionato
	 * @return String
	 */
	@Override
	public String getMarketId(){

		String id = null;

		// Requires a Market to be selected. A null selection fails here.
		id = ((Market)marketIdComboBox.getSelectedItem()).getId();
		return id;
	}

	/**
	 * Creates the search listener.
	 */
	@Override
	protected ActionListener createRefreshListener() {
		return new SearchActionListener2(this);
	}

	/**
	 * Initializes the components.
	 */
	@Override
	protected void initComponents() {
		JLabel abiCodeLabel = new JLabel(ResourceBundleRegistry.getString(toolPanel.getToolFrame().getContext().getToolUnit().getToolId(), "ABI_CODE"));
		abiCodeComboModel = new ComboBoxListModel();
		abiCodeComboBox = new JComboBox();
		abiCodeComboBox.setEditable(false);

		itmotmComboBox = new JComboBox(); 
		itmotmComboBox.setEditable(false);
		// Only three choices exist: an empty entry, "I" and "O".
		itmotmComboBox.addItem("");
		itmotmComboBox.addItem("I");
		itmotmComboBox.addItem("O");

		JLabel marketIdLabel = new JLabel(ResourceBundleRegistry.getString(toolPanel.getToolFrame().getContext().getToolUnit().getToolId(),"MARKET"));
		marketIdComboBox = new JComboBox();
		marketIdComboBox.setRenderer(new MarketCellRenderer());
		// Selection is cleared before the listener is attached, so this call fires nothing.
		marketIdComboBox.setSelectedItem(null);
		marketIdComboBox.setEditable(false);
		marketIdComboBox.addActionListener(new MarketSelectionListener6(this));

		JLabel editLabel = new JLabel(ResourceBundleRegistry.getString(toolPanel.getToolFrame().getContext().getToolUnit().getToolId(),"ITM_OTM"));


		add(marketIdLabel);
		add(marketIdComboBox);
		add(abiCodeLabel);
		add(abiCodeComboBox);
		add(editLabel);
		add(itmotmComboBox);
	}

	/**
	 * carica i prodotti abilitati e individua l'indice del mercato corrente
	 */
	private Vector loadMarkets(){
		Collection enabledProducts = ClearingDataStore.getInstance().getEnabledProducts();
		Vector products = new Vector();
		Iterator it = enabledProducts.iterator();
		int counter = 0;
		mktDefaultIndex=0;
		Market mkt;
		// If several products match the current id, the last match sets the index.
		while (it.hasNext()) {
			mkt = (Market)it.next();
			products.add(mkt);
			if (mkt.getId().equals(ClearingDataStore.getInstance().getCurrentProductId())) {
				mktDefaultIndex=counter;
			}
			counter++;
		}
		return products;
	}

	/**
	 * abilita o disabilita i compoenti
	 */
	@Override
	protected void onEnabledChanged(boolean enabled) {
		marketIdComboBox.setEnabled(enabled);
		abiCodeComboBox.setEnabled(enabled);
		itmotmComboBox.setEnabled(enabled);
	}

	/**
	 * ricarica la lista dei mercati nella comboBox
	 */
	private void refreshMarketComboBox() {
		Vector markets=loadMarkets();
		DefaultComboBoxModel dcbm;

		// The cast holds because new JComboBox() creates a DefaultComboBoxModel.
		dcbm=(DefaultComboBoxModel)marketIdComboBox.getModel();

		// Removing every element leaves the selection null, and the market listener returns early
		// on null.
		dcbm.removeAllElements();
		for(Object obj : markets) {
			dcbm.addElement(obj);
		}
	}
}
