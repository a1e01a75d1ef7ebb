package unnamed;

import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * An entry of the search's type combo: the type, shown by its label (the type's name in capitals
 * as the key).
 */
class TypeItem {

	final InstrumentType instrumentType;

	private final String label;

	TypeItem(InstrumentType instrumentType, ToolIdentifier unit) {
		this.instrumentType = instrumentType;
		label = ActionFactory.translate(instrumentType.name().toUpperCase(), unit);
	}

	public String toString() {
		return label;
	}
}
