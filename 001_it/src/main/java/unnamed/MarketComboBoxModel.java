package unnamed;

import it.brilevik.gatemarket.util.Market;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * The search's market combo: the "all" entry, then the market groups with a market of the chosen
 * type (every group while no type is chosen).
 */
class MarketComboBoxModel extends AbstractListModel implements ComboBoxModel {

	private final ListComboBoxModel groups;

	private final List shown = new ArrayList();

	private Object selectedItem;

	MarketComboBoxModel(ListComboBoxModel groups) {
		this.groups = groups;
		setType(null);
	}

	/**
	 * A selected group the type does not offer is deselected.
	 */
	void setType(InstrumentType type) {
		shown.clear();
		shown.add(InstrumentSearchTool.ALL_ELEMENTS);
		for (int i = 0; i < groups.getSize(); i++) {
			MarketGroup group = (MarketGroup) groups.getElementAt(i);
			if (type == null || offers(group, type)) {
				shown.add(group);
			}
		}
		if (selectedItem != null && !shown.contains(selectedItem)) {
			selectedItem = null;
		}
		fireContentsChanged(this, 0, shown.size());
	}

	private static boolean offers(MarketGroup group, InstrumentType type) {
		for (Iterator it = group.markets.iterator(); it.hasNext();) {
			if (type.containsMarket((Market) it.next())) {
				return true;
			}
		}
		return false;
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
