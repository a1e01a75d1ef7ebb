package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Instrument picker that searches by one property plus extra fields.
 */
public class LookupField extends InstrumentSelectorPanel {

	private String property;
	public List extras;

	public LookupField(String subject, FormModel formModel,	
			ValueListener listener, String property, String extra) {
		// With no poller, code and ISIN are both shown.
		this(subject, formModel, listener, null, property, extra, true, true);
	}
	
	public LookupField(String subject, FormModel formModel, ValueListener listener, InstrumentCallback poller,
			String property, String extra) {
		this(subject, formModel, listener, poller, property, extra, true, true);
	}

	public LookupField(String subject, FormModel formModel, ValueListener listener, String property, String extra, boolean showCode, boolean showISIN) {
		this(subject, formModel, listener, null, property, extra, showCode, showISIN);
	}
	
	 /**
     * Per ricercare su più campi
     */
    public LookupField(String subject, FormModel formModel, ValueListener listener,
			String property, List extras, boolean showCode, boolean showISIN) {
		// The extra-field list must not be null.
		super(subject, formModel, listener, null, showCode,showISIN);
		this.setProperty(property);
		for (Iterator iterator = extras.iterator(); iterator.hasNext();) {
			String extra = (String) iterator.next();
			this.addExtra(extra);
		}
		// Runs after the property and extras are set, because loading markets may search.
		init();
	}

	public LookupField(String subject, FormModel formModel, ValueListener listener, InstrumentCallback poller, 
			String property, String extra, boolean showCode, boolean showISIN) {
		super(subject, formModel, listener, poller, showCode, showISIN);
		this.setProperty(property);
		this.addExtra(extra);
		
		init();
		
	}

	private void init() {
		// The default radio is chosen here, through super, after the models are filled.
		this.populateModels(loadMarkets());
		super.selectDefaultRadio();
	}
	
	@Override
	protected void selectDefaultRadio(){
		//empty metodo
	}
	
	private void setProperty(String property){
		this.property = property;
	}
    
	private void addExtra(String extra){
		if(extras == null)
			extras = new ArrayList();
		extras.add(extra);
	}


	@Override
	public List searchInstruments(String field, String value) {
		List ret = new ArrayList();
		// With no property set, the search returns an empty list.
		if(property != null)
			ret = service.buildList(field, value, property, extras);
		return ret;
	}

	@Override
	public String[] searchSymbols(String value) {
		// Always searches the "Symbol" field.
		return service.buildArray(value, "Symbol", property, extras);
	}
}
