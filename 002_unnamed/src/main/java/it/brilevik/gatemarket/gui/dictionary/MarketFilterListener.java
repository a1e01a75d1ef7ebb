package it.brilevik.gatemarket.gui.dictionary;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.util.HashMap;
import java.util.Map;

import unnamed.BrokerMessage;
import unnamed.BrokerListener;

/**
 * Listener sugli eventi di aggiunta di strumenti in modo da verificare se aggiungere
 * ad un table model rappresentante il filtro su un mercato.
 */
class MarketFilterListener implements BrokerListener {
	/**
	 * Costruttore.
	 */
	public MarketFilterListener(String _market, KeyedTableModel _model) {
		market = _market;
		model = _model;
	}

	/**
	 * Fabbrica l'istanza a partire dal mercato. Controlla se è già stata fabbricata prima di istanziare.
	 */
	public static synchronized MarketFilterListener getInstance(String _market, KeyedTableModel _model) {
		MarketFilterListener instance;

		if (instances == null) {
			instances = new HashMap();
		} // if
		instance = (MarketFilterListener) instances.get(_market);
		if (instance == null) {
			instance = new MarketFilterListener(_market, _model);
			instances.put(_market, instance);
		} // if
		return instance;
	} // getInstance()

	public static boolean hasInstance(String _market) {
		// Unsynchronized read of the shared map.
		return ((instances != null) && (instances.containsKey(_market)));
	} // hasInstance()

	@Override
	public void brokerMessage(BrokerMessage message) {
		Instrument instrument;

		instrument = (Instrument) message.get("instr");
		if (instrument != null) {
			try {
				// Only instruments whose "Market" property equals this market are added; market
				// must be non-null.
				if (market.equals(instrument.getProperty("Market"))) {
					DictionaryDialog.addInstrument(model, instrument);
				} // if
			} catch (TableException e) {
				// Table errors are printed and otherwise dropped.
				e.printStackTrace();
			} // try
		} // if
	} // onMessage()

	private final String market;
	private KeyedTableModel model;

	private static Map instances = null;
} // MarketFilterListener
