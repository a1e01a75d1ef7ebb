package unnamed;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import it.brilevik.gatemarket.util.Market;

/**
 * Questa classe definisce il pannello utilizzato per filtrare le entry di clearing:
 * il pannello permette di impostare il mercato, il tipo di conto e il codice cliente
 */
public class MarketAccountPanel extends FilterPanel {

	// Dimensione della textbox del conto
	private static final int TEXTFIELD_HEIGTH = 22;
	
	// Definizione delle componenti del pannello di filtro
	private JLabel marketIdLabel;
	private JLabel accTypeLabel;
	private JLabel cliCodeLabel; 
	private JComboBox marketIdComboBox;
	JComboBox accTypeComboBox;
	private JTextField cliCodeTextField;
	// Vettore di sottoconti caricati tramite il filtro
	private Vector subAccList = new Vector();

	/**
	 * Costruttore. Parametri: il pannello che renderizza la lista di link al conto
	 */
	public MarketAccountPanel(SubAccountLinksPanel toolPanel) {
		super(toolPanel);
	}
	
	/**
	 * Carica la lista dei link al conto, a partire dal mercato impostato sul pannello
	 */
	public void loadSubAccounts() {

		// With no market selected there is nothing to load.
		if(marketIdComboBox.getSelectedItem() == null)
			return;

		String seriesMarketId = ((Market)marketIdComboBox.getSelectedItem()).getId();
		Collection series = ClearingDataStore.getInstance().getSortedSeriesForMarket(seriesMarketId);
		Vector subAccounts = new Vector();

		String seriesId = ClearingDataStore.getInstance().getSeriesIdForMarket(seriesMarketId);
		if (seriesId != null)
		{
			// For a "*ALL" series id, an empty entry is placed ahead of the real series ids.
			if(seriesId.equals("*ALL"))
				subAccounts.add("");
		}

		Iterator it = series.iterator();

		while(it.hasNext()) {
			MarketEntry entry = (MarketEntry)it.next();
			subAccounts.add(entry.getId());
		}
	}

	/**
	 * Applica il filtro. I parametri sono la chiave primaria del link (in questo caso, una chiave virtuale)
	 * e il food tool
	 */
	public void applyFilter(String key, String foodTool) {
		
		String accType;
		
		if(accTypeComboBox.getSelectedItem() != null) {
			// An empty or unknown label maps to "", meaning no account-type filter.
			if(accTypeComboBox.getSelectedItem().equals(ResourceBundleRegistry.getString(toolPanel.getToolId(), "HOUSE")))
				accType = "P";
			else if(accTypeComboBox.getSelectedItem().equals(ResourceBundleRegistry.getString(toolPanel.getToolId(), "CLIENT")))
				accType = "C";
			else
				accType = "";
		}
		else
			accType = "";

		if(marketIdComboBox.getSelectedItem() instanceof Market) {
		}

	}

	/**
	 * Restituisce il mercato selezionato in formato stringa
	 */
	@Override
	public String getMarketId() {

		String marketId;
		
		// The item may be a Market or a plain String. If nothing is selected, null is returned.
		if(marketIdComboBox.getSelectedItem() instanceof Market) {
			marketId = ((Market)marketIdComboBox.getSelectedItem()).getId();
		}
		else {
			marketId = (String)marketIdComboBox.getSelectedItem();
		}
		
		return marketId;
	}

	/**
	 * Crea il listener del bottone di refresh
	 */
	@Override
	protected ActionListener createRefreshListener() {
		
		// The refresh button is wired to ResetListener, which redraws the table.
		return new ResetListener(this);
	}
	

	/**
	 * Inizializza le componenti del pannello
	 */
	@Override
	protected void initComponents() {

		// Inizializzazione delle label
		marketIdLabel = new JLabel(ResourceBundleRegistry.getString(toolPanel.getToolId(), "MARKET"));
		accTypeLabel = new JLabel(ResourceBundleRegistry.getString(toolPanel.getToolId(), "ACCOUNT_TYPE"));
		cliCodeLabel = new JLabel(ResourceBundleRegistry.getString(toolPanel.getToolId(), "CLIENT_CODE"));
		
		// Inizializzazione della comboBox per il mercato
		Collection markets = ClearingDataStore.getInstance().getEnabledProducts();
		Vector marketList = new Vector();
		Iterator it = markets.iterator();
		while(it.hasNext()){
			marketList.add(it.next());
		}
		marketIdComboBox = new JComboBox(marketList);
		marketIdComboBox.setRenderer(new MarketCellRenderer());
		// No market is selected at start. The listener is added afterwards, so this initial clear
		// does not trigger loadSubAccounts.
		marketIdComboBox.setSelectedItem(null); 
		// Listener per il cambio del valore della combobox del mercato
		marketIdComboBox.addActionListener(new MarketChangeListener2(this));

		// Inizializzazione della comboBox di scelta del tipo di conto
		Vector accTypeItems = new Vector();
		// The leading "" entry lets the user pick "no account type", which maps to "".
		accTypeItems.add("");
		accTypeItems.add(new String(ResourceBundleRegistry.getString(toolPanel.getToolId(), "HOUSE")));
		accTypeItems.add(new String(ResourceBundleRegistry.getString(toolPanel.getToolId(), "CLIENT")));
		accTypeComboBox = new JComboBox(accTypeItems);
		// Starting at null keeps isSelectionComplete false until a type is chosen.
		accTypeComboBox.setSelectedItem(null);
		
		// Inizializzazione della textbox di input del clicode
		cliCodeTextField = new JTextField();
		// The client code is capped at 9 characters.
		cliCodeTextField.setDocument(new SafeLimitedDocument(9));
		cliCodeTextField.setPreferredSize(new Dimension(120,TEXTFIELD_HEIGTH));
		
		// Aggiunta componenti al pannello
		this.add(marketIdLabel);
		this.add(marketIdComboBox);
		this.add(accTypeLabel);
		this.add(accTypeComboBox);
		this.add(cliCodeLabel);
		this.add(cliCodeTextField);
	}

	@Override
	/**
	 * Abilita/disabilita le componenti del filtro
	 */
	protected void onEnabledChanged(boolean enabled) {
		marketIdComboBox.setEnabled(enabled);
		accTypeComboBox.setEnabled(enabled);
		cliCodeTextField.setEnabled(enabled);
	}

	/**
	 * Abilitazione/disabilitazioen di marketCombo e accTypeCombo
	 */
	public void setSelectorsEnabled(boolean enabled){
		// The client code field is left untouched here, unlike in onEnabledChanged.
		marketIdComboBox.setEnabled(enabled);
		accTypeComboBox.setEnabled(enabled);
	}

	/**
	 * Controlla se è stata fatta la selezione
	 */
	public boolean isSelectionComplete() {

		// Only market and account type are required; the client code may stay empty.
		if(marketIdComboBox.getSelectedItem() != null && accTypeComboBox.getSelectedItem() != null)
			return true;
		else
			return false;
	}

	/***********************************************************************
	 * Aggiorna la lista di link al conto
	 */
	public void refreshTool() {
		
		toolPanel.refreshTable(); 
		
	}

	/**
	 * Ripulisce il filtro da qualsiasi selezione
	 */
	@Override
	public void reset (){

		// Only account type and client code are cleared; the selected market is kept.
		accTypeComboBox.setSelectedIndex(-1);
		cliCodeTextField.setText("");
	}

	/**
	 * Richiede al tool le informazioni sui sottoconti, con i dati inseriti nella toolbar
	 */
	public void querySubAccounts() {
		
		String marketId;
		String accType;
		
		if(marketIdComboBox.getSelectedItem() == null)
			return;
		
		marketId = ((Market)marketIdComboBox.getSelectedItem()).getId();
		
		if(accTypeComboBox.getSelectedItem() != null) {
			if(accTypeComboBox.getSelectedItem().equals(ResourceBundleRegistry.getString(toolPanel.getToolId(), "HOUSE")))
				accType = "P";
			else if(accTypeComboBox.getSelectedItem().equals(ResourceBundleRegistry.getString(toolPanel.getToolId(), "CLIENT")))
				accType = "C";
			else
				accType = "";
		}
		else
			accType = "";
		
		// Member and client are sent as "", so the request covers every sub-account of the chosen
		// market and account type.
		toolPanel.getToolFrame().getContext().inquireSubAccountParameters(marketId, "", accType, "", toolPanel);
	}	
	
	/**
	 * Aggiunge la stringa al vector con la lista dei sottoconti
	 */
	public void addSubAccount (String subAcc){
		boolean checkSubAcc = true;
		// Controlla se il sottoconto a sondato è gia stato gestito
		if (subAccList.contains(subAcc)){
			checkSubAcc = false; 
		}
		
		if (checkSubAcc == true){
			// Memorizza il sottoconto nel vector
			subAccList.add(subAcc);
		}
	}

	/**
	 * Restituisce l'attributo contenente la lista dei sottoconti disponibili
	 */
	public Vector getSubAccList(){
		// The stored Vector itself is returned, so changes made by the caller affect this panel's
		// list.
		return subAccList;
	}

	
	/**
	 * Seleziona di default il mercato corrente
	 */
	public void selectDefaultMarket() {
		
		boolean foto = false;
		
		// Every item must be a Market. There is no break, so the last item matching the current
		// product is selected.
		for(int i=0;i<marketIdComboBox.getItemCount(); ++i){
			if(((Market)marketIdComboBox.getItemAt(i)).getId().equals(ClearingDataStore.getInstance().getCurrentProductId())){
				marketIdComboBox.setSelectedItem(marketIdComboBox.getItemAt(i));
				foto = true;
			}
		}

		// If no match is found, the first market is used. With an empty combo, getItemAt(0) is
		// null and the selection is cleared.
		if(foto == false)
			marketIdComboBox.setSelectedItem(marketIdComboBox.getItemAt(0));
	}
	

}
