package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import it.brilevik.gatemarket.util.Market;

/**
 * Model for checkbox items. Maintains subset of a grouped/categorized list.
 *
 */
class CheckableComboBoxModel
extends DefaultComboBoxModel
implements ListDataListener {
	ListModel lModel;
	List/*Integer*/ visibleIdx;
	FlagSet flag;

	final TableController controller;

	/** Creates a new instance of CheckableComboBoxModel */
	public CheckableComboBoxModel(TableController controller, ListModel listModel) {
		super();

		this.controller = controller;
		// Runs before visibleIdx and flag exist, so it must not call refreshVisible.
		rebuildEntries(listModel);

		listModel.addListDataListener(this);

		visibleIdx = new ArrayList();
		flag = new FlagSet(2);
	}

	private void rebuildEntries(ListModel listModel) {
		Map map = new HashMap();
		for (int i = 0; i < listModel.getSize(); ++i) {
			MemberEntry default_entry = (MemberEntry) listModel.getElementAt(i);
			Market market = default_entry.getMarket();
			String memberId = default_entry.getCode().trim();
			String groupId = "";
			// The trimmed member code is the key; entries of the same code merge into one, with one
			// flag set per market.
			String key = groupId + memberId;

			MemberEntry entry = new MemberEntry(memberId, market);
			MemberEntry entry_fromTheMap = (MemberEntry) map.get(key);
			if (entry_fromTheMap == null) {
				entry_fromTheMap = entry;
				map.put(key, entry_fromTheMap);
			}

			// The bit index is the market's position in the configured markets.
			for (int m = 0; m < controller.configMember.getMarkets().size(); m++)
				if (default_entry.isInSubMarket(m))
					entry_fromTheMap.setInSubMarket(m, true);
		}

		ArrayList<MemberEntry> list = new ArrayList(map.values());
		lModel = new EntryListModel(this, list);
	}

	/** Sets member selected/unselected*/
	public void setMemberSelected(Market market, boolean bedelemelve) {
		int marketIdx = controller.configMember.getMarkets().indexOf(market);
		if (marketIdx != -1) {
			// Unknown markets are ignored, leaving visibility as it was.
			flag.setFlag(marketIdx, bedelemelve);
			refreshVisible();
		}
	}

	private void refreshVisible() {
		visibleIdx.clear();

		for (int i = 0; i < lModel.getSize(); ++i) {
			MemberEntry entry = (MemberEntry) lModel.getElementAt(i);
			// An entry is visible when it shares at least one market bit with the selected
			// markets; with no market selected the list is empty.
			boolean showName = (entry.getFlagSet().getFlags() & flag.getFlags()) != 0;
			if (showName) {
				visibleIdx.add(Integer.valueOf(i));
			}
		}

		Collections.sort(visibleIdx, new IndexComparator(this));
		super.fireContentsChanged(this, 0, visibleIdx.size());
	}

	/**
	 * Returns the value at specified index
	 */
	public Object getElementAt(int index) {
		// index is a position among visible entries, mapped back to the underlying list.
		return lModel.getElementAt(((Integer) visibleIdx.get(index)).intValue());
	}

	/**
	 * Returns index for specified entry.
	 */
	public int getIndexOf(Object object)    {
		boolean equal = false;

		int i = 0;
		while (i < getSize() && !equal) {
			Object entry = getElementAt(i);
			// Matching is by toString, so a different object with the same text counts as equal.
			equal = (object == null && entry == null) ||
					(object != null && entry != null &&
					object.toString().equals(entry.toString()));
			if (!equal) {
				i++;
			}
		}
		return equal ? i : -1;
	}

	/**
	 * Returns the number of items in the menu.
	 */
	public int getSize() {
		return visibleIdx.size();
	}

	// ListDataListener interface:

	/**
	 * ListDataListener notification
	 */
	public void intervalAdded(ListDataEvent e) {
		// Any change in the source list rebuilds all entries and recomputes visibility.
		rebuildEntries((ListModel) e.getSource());
		refreshVisible();
	}

	/**
	 * ListDataListener notification
	 */
	public void intervalRemoved(ListDataEvent e) {
		rebuildEntries((ListModel) e.getSource());
		refreshVisible();
	}

	/**
	 * ListDataListener notification
	 */
	public void contentsChanged(ListDataEvent e) {
		rebuildEntries((ListModel) e.getSource());
		refreshVisible();
	}

	public void setSelectedItem(Object anItem) {
		Object object_v = anItem;

		// select the model's own element matching the given item, if any
		int index = getIndexOf(anItem);
		if (index != -1) {
			object_v = getElementAt(index);
		}
		super.setSelectedItem(object_v);
	}
}
