package unnamed;

import it.brilevik.gatemarket.util.MarketEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * The search's underlying combo: the underlyings (MarketEntry) of the chosen markets, all of them
 * while no market is chosen.
 */
class UnderlyingComboBoxModel extends AbstractListModel implements ComboBoxModel {

	private final List underlyings;

	private final List shown = new ArrayList();

	private Object selectedItem;

	UnderlyingComboBoxModel(List underlyings) {
		this.underlyings = underlyings;
		setMarkets(null);
	}

	void setMarkets(Set markets) {
		shown.clear();
		for (Iterator it = underlyings.iterator(); it.hasNext();) {
			MarketEntry entry = (MarketEntry) it.next();
			if (markets == null || markets.contains(entry.getSegment())) {
				shown.add(entry);
			}
		}
		if (selectedItem != null && !shown.contains(selectedItem)) {
			selectedItem = null;
		}
		fireContentsChanged(this, 0, shown.size());
	}

	public Object getElementAt(int index) {
		return shown.get(index);
	}

	public int getSize() {
		return shown.size();
	}

	public Object getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(Object anItem) {
		selectedItem = anItem;
		fireContentsChanged(this, -1, -1);
	}
}
