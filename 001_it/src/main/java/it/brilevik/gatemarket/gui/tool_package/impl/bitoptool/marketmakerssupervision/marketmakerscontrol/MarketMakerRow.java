package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakerscontrol;

/**
 * The key of a row of the market makers control table: the bitop server's key of the row (a series'
 * call and put side at one strike), equal by that key.
 */
public final class MarketMakerRow {

	private final String key;

	public MarketMakerRow(String key) {
		this.key = key;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MarketMakerRow && key.equals(((MarketMakerRow) o).key);
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}

	@Override
	public String toString() {
		return key;
	}
}
