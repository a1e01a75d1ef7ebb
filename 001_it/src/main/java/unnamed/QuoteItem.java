package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

/**
 * What a quote quotes: the instrument's code as the quoting server names it, and the instrument of
 * the dictionary when the desk knows it.
 */
public class QuoteItem {

	private final String code;

	private final Instrument instrument;

	public QuoteItem(String code, Instrument instrument) {
		this.code = code;
		this.instrument = instrument;
	}

	public String getCode() {
		return code;
	}

	public Instrument getInstrument() {
		return instrument;
	}

	@Override
	public String toString() {
		return code;
	}
}
