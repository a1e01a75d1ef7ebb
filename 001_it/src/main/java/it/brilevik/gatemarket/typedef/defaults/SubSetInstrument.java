/*
 * Defines a set type with TypeString elements that allows empty values, does not trim, and renders
 * its list through a CachedRenderFormatter. It reacts to seven instrument-related trigger events
 * and is named Instrument once initialized.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.formatter.out.CachedRenderFormatter;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;

import java.util.Collections;

import unnamed.Constants;

public class SubSetInstrument extends TypeSet {

	public SubSetInstrument() {
		this(Integer.valueOf(-1), Integer.valueOf(-1));
	}

	public SubSetInstrument(Integer scope, Integer type) {
		super(scope, type);
		listFormat = new CachedRenderFormatter();
		// Null values are shown as the shared symbol from Constants.
		setNullText(Constants.NULL_SYMBOL);
		setAllowEmpty(true);
		setTrimmed(false);
		triggerEvents.clear();
		triggerEvents.add("InstrumentChanged");
		triggerEvents.add("InstrumentCodeChanged");
		triggerEvents.add("InstrumentIDChanged");
		triggerEvents.add("IsinChanged");
		triggerEvents.add("CurrencyChanged");
		triggerEvents.add("CountryOfRegisterChanged");
		triggerEvents.add("MarketChanged");
		// Sorting gives CountryOfRegisterChanged, CurrencyChanged, InstrumentChanged,
		// InstrumentCodeChanged, InstrumentIDChanged, IsinChanged, then MarketChanged.
		Collections.sort(triggerEvents);
		refreshEvent = null;
	}

	@Override
	public void initialize(TypeRegistry typeRegistry) {
		TypeDefinition eltType = typeRegistry.getType(TypeString.class.getName());
		// The name is assigned outright, not appended, so repeated calls leave it the same.
		name = "Instrument";
		setElementType(eltType);
		eltType = null;
	}
}
