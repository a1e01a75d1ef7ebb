/*
 * Instrument selector that keeps only search results whose value for one chosen property equals
 * one of its extras. Each constructor stores the property and the extras before init loads the
 * markets and selects the default radio.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

public class LookupField extends InstrumentSelectorPanel {

	private String property;
	public List extras;

	/**
	 * Shorter constructors pass a null poller and show both code and ISIN unless told otherwise.
	 */
	public LookupField(String subject, MarketService formModel,	
			ValueListener listener, String property, String extra) {
		this(subject, formModel, listener, null, property, extra, true, true);
	}
	
	public LookupField(String subject, MarketService formModel, ValueListener listener, InstrumentCallback poller,
			String property, String extra) {
		this(subject, formModel, listener, poller, property, extra, true, true);
	}

	public LookupField(String subject, MarketService formModel, ValueListener listener, String property, String extra, boolean showCode, boolean showISIN) {
		this(subject, formModel, listener, null, property, extra, showCode, showISIN);
	}
	
	 /**
     * Per ricercare su più campi
     */
    public LookupField(String subject, MarketService formModel, ValueListener listener,
			String property, List extras, boolean showCode, boolean showISIN) {
		super(subject, formModel, listener, null, showCode,showISIN);
		this.setProperty(property);
		// Each listed extra is added in order; an empty list leaves extras null, which makes every
		// search return nothing.
		for (Iterator iterator = extras.iterator(); iterator.hasNext();) {
			String extra = (String) iterator.next();
			this.addExtra(extra);
		}
		init();
	}

	public LookupField(String subject, MarketService formModel, ValueListener listener, InstrumentCallback poller, 
			String property, String extra, boolean showCode, boolean showISIN) {
		super(subject, formModel, listener, poller, showCode, showISIN);
		this.setProperty(property);
		this.addExtra(extra);
		
		init();
		
	}

	private void init() {
		this.populateModels(loadMarkets());
		super.selectDefaultRadio();
	}
	
	/**
	 * Empty override, so calls through this object do nothing; init reaches the parent version
	 * through super, after the models are populated.
	 */
	@Override
	protected void selectDefaultRadio(){
		//empty metodo
	}
	
	private void setProperty(String property){
		this.property = property;
	}
    
	/**
	 * Duplicates and null are kept; a null extra matches instruments whose property is null.
	 */
	private void addExtra(String extra){
		if(extras == null)
			extras = new ArrayList();
		extras.add(extra);
	}


	/**
	 * The instruments of the market (field) sorted by value, keeping those whose property is one of
	 * the extras.
	 */
	@Override
	public List searchInstruments(String field, String value) {
		List ret = new ArrayList();
		// With no property set the result is empty; otherwise the parent's results are filtered
		// and keep their order.
		if(property != null)
			for (Iterator iterator = super.searchInstruments(field, value).iterator(); iterator.hasNext();) {
				Instrument instrument = (Instrument) iterator.next();
				if (extras != null && extras.contains(instrument.getProperty(property)))
					ret.add(instrument);
			}
		return ret;
	}

	@Override
	public String[] fetchSearchKeys(String value) {
		return symbolsOf(searchInstruments(value, "Symbol"));
	}
}
