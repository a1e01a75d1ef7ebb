package unnamed;

import it.brilevik.gatemarket.util.Market;

import javax.swing.JCheckBoxMenuItem;

/** A market of a window's markets menu, checked while the window shows it. */
public class MarketMenuItem extends JCheckBoxMenuItem {

	private final Market market;

	public MarketMenuItem(Market market) {
		super(market.toString());
		this.market = market;
	}

	public Market getMarket() {
		return market;
	}
}
