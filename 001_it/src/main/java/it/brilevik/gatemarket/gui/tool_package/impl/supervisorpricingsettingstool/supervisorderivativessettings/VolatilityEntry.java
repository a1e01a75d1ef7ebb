package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

/**
 * A volatility of a volatilities panel to be stored with the underlying's settings: an option ("-1"/"-2" the general
 * call/put), its side ("0" bid, "1" ask) and volatility, and its place in the panel's batch ("0" the first, "1" the next
 * ones, "2" the last, "-1" the only one: the first one replaces the volatilities held for the underlying). The panel
 * takes the reply.
 */
public class VolatilityEntry {

	final InquireData panel;

	final PrincipalKey key;

	private final String instrumentId, side, volatility;

	private String position;

	public VolatilityEntry(InquireData panel, PrincipalKey key, String instrumentId, String side, String volatility, String position) {
		this.panel = panel;
		this.key = key;
		this.instrumentId = instrumentId;
		this.side = side;
		this.volatility = volatility;
		this.position = position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	String getPosition() {
		return position;
	}

	/** The entry's fields of a store request, after the underlying's. */
	StringBuilder appendTo(StringBuilder fields) {
		String[] values = { "InstrumentID", instrumentId, "Side", side, "Volatility", volatility, "InsertType", position };
		for (int i = 0; i < values.length; i += 2)
			fields.append(values[i]).append(unnamed.Constants.NAME_VALUE_SEP).append(values[i + 1]).append(unnamed.Constants.FIELD_END);
		return fields;
	}
}
