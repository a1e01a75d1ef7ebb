/*
 * Narrows the instrument set type to a different list formatter, its own null symbol and the
 * single trigger event ItemChanged. initialize keeps the parent's element type but renames it.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.formatter.out.InstrumentTypeFormat;
import it.brilevik.gatemarket.typedef.TypeRegistry;

public class SubSetInstrumentType extends SubSetInstrument {

	public static final String[] OPTIONS = new String[0];
	public static final String[] ALIASES = new String[0];

	/**
	 * The no-argument constructor passes -1
	 * for both scope and type.
	 */
	public SubSetInstrumentType() {
		// The two int literals are autoboxed to Integer for the other constructor.
		this(-1, -1);
	}

	public SubSetInstrumentType(Integer scope, Integer type) {
		super(scope, type);
		listFormat = new InstrumentTypeFormat();
		setAllowEmpty(true);
		setTrimmed(false);
		setNullText('◊');
		// Drops all seven events the parent added, leaving ItemChanged as the only trigger.
		triggerEvents.clear();
		triggerEvents.add("ItemChanged");
		refreshEvent = null;
	}

	@Override
	public void initialize(TypeRegistry typeRegistry) {
		super.initialize(typeRegistry);
		// Must come after the parent call, which sets the name to Instrument first.
		name = "Instrument Type";
	}
}
