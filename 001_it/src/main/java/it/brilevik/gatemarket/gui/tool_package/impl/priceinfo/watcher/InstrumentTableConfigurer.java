/*
 * Auto-complete field that overrides wildcard handling: a filter containing '*' is replaced
 * entirely by Constants.WILDCARD, and any other filter is left to the parent's addWildcard.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.AutoCompleteField;

import unnamed.Constants;

class InstrumentTableConfigurer extends AutoCompleteField {
	
	final PriceInfoWatcher watcher;

	InstrumentTableConfigurer(PriceInfoWatcher w) {
		super();
		watcher = w;
	}

	/**
	 * @see AutoCompleteField#addWildcard(String)
	 */
	@Override
	protected String addWildcard( String filter ) {
		String res = null;
		
		if (filter.indexOf('*') != -1) {
			// So "AB*C" and "*" both return only the wildcard, and the typed text is dropped.
			res = String.valueOf(Constants.WILDCARD);
		}
		else {				
			res = super.addWildcard(filter);
		}

		return res;
	}
}
