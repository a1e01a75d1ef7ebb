package unnamed;

import it.brilevik.gatemarket.util.Market;

import java.util.List;

import javax.swing.ListModel;

/**
 * The cross order header's trader combo: the members of the list whose position is the index of a
 * market loaded (in the header's markets), one market's traders at a time.
 */
class TraderComboModel extends FilteredComboBoxModel2 {

	private final List<Market> markets;

	TraderComboModel(OrderEntryPanel panel, ListModel model, List<Market> markets) {
		super(panel, model);
		this.markets = markets;
	}

	/** Shows (or hides) the traders of the market; a market of no trader is ignored. */
	void loadTraders(Market market, boolean shown) {
		int index = markets.indexOf(market);
		if (index != -1)
			setIndexFlag(index, shown);
	}

	/** Hides the traders of every market. */
	void clear() {
		for (int i = 0; i < markets.size(); i++)
			setIndexFlag(i, false);
	}
}
