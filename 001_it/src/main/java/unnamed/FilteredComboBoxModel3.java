package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.MarketEntry;

/**
 * FilteredComboBoxModel3 is a combo box model that filters the source list according to the markets,
 * the instrument type and the underlying.
 * 
 */
class FilteredComboBoxModel3 extends DefaultComboBoxModel implements ListDataListener {

	/**
	 * The source list being filtered; this model listens to it until destroy is called.
	 */
	private ListModel model;
	private Object anItem;
	/**
	 * Sorted source indices of the rows that pass the filter; only read while a filter is active.
	 */
	private List filteredIndices;
	/**
	 * The set of markets
	 */
	private Set setMktInfo;
	/**
	 * The InstrumentType
	 */
	private InstrumentType currType;
	/**
	 * The underlying instrument
	 */
	private MarketEntry currUnderlying;

	// *** Methods ***

	/**
	 * Construct a FilteredComboBoxModel3 on the given model
	 * @param model the model becoming the root of this FilteredComboBoxModel3
	 */
	public FilteredComboBoxModel3(ListModel model) {
		this.model = model;
		model.addListDataListener(this);
		filteredIndices = new ArrayList();
		setMktInfo = null;
		currType = null;
	}

	/**
	 * Return true if the two <code>Set</code>s given as parameters contain the very same elements.
	 * i.e. both sets have the same dimension and all the elements of the first are contained into the second Set.
	 * @param set1 First <code>Set<code>
	 * @param set2 Second <code>Set</code>
	 * @return true if the Sets contain the same elements
	 */
	private static boolean sameSet(Set set1, Set set2) {
		// both sets null is same
		if ((set1 == null) && (set2 == null)) {
			return true;
		}
		// if one set null then set is different
		if ((set1 == null) || (set2 == null)) {
			return false;
		}
		// if set sizes not same then sets are different
		if (set1.size() != set2.size()) {
			return false;
		}
		// check that all elements inside the sets are same
		boolean sameContents = true;
		Iterator iter = set1.iterator();
		while (iter.hasNext() && sameContents) {
			Object o = iter.next();
			sameContents = set2.contains(o);
		}
		return sameContents;
	}

	/**
	 * Launches the filter refresh if necessary (else does nothing)
	 * @param newMktInfo the markets
	 * @param newType the instrument type
	 * @param currUnderlying the underlying
	 */
	public void setFilter(Set newMktInfo, InstrumentType newType, MarketEntry currUnderlying) {
		boolean sameMarket;
		boolean sameType;
		boolean sameUnderlying;

		if (newMktInfo != null) {
			// market is same if old set same as new set
			sameMarket = sameSet(newMktInfo, this.setMktInfo);
		}
		else {
			// (newMktInfo==null && this.setMktInfo==null)
			sameMarket = (this.setMktInfo == null);
		}
		// The type and the underlying are compared by identity, so an equal but distinct object
		// still triggers a refilter.
		sameType = (newType == this.currType);

		sameUnderlying = (currUnderlying == this.currUnderlying);
		// Nothing changed, so the costly refilter is skipped.
		if (sameMarket && sameType && sameUnderlying) {
			return;
		}

		this.setMktInfo = newMktInfo;
		this.currType = newType;
		this.currUnderlying = currUnderlying;
		refilter();
	}

	/**
	 * Filter the <code>model</code> with the filters set
	 */
	private void refilter() {

		filteredIndices.clear();
		if (setMktInfo != null) {
			// A HashSet keeps a row that matches in several markets from appearing twice; sorting
			// then restores source order.
			Set alreadyShown = new HashSet();
			Iterator itMkt = setMktInfo.iterator();
			while (itMkt.hasNext()) {
				Market currMkt = (Market) itMkt.next(); // current market
				// iterate model
				for (int k = 0; k < model.getSize(); k++) {
					KeyedComponentGroup currElement = ((KeyedComponentGroup) model.getElementAt(k));
					// Each group holds one instrument per market; a market with no instrument
					// gives null, which the containsComponent check rejects.
					Instrument currInstr = currElement.getComponent(currMkt); // find instrument from current market
					// get underlying
					String currInstUnderlying = null;
					if (currInstr != null) {
						currInstUnderlying = currInstr.getProperty("Prod");
						if (currInstUnderlying != null) { // found field prod
							// The "Prod" value is trimmed so stray spaces do not prevent a match
							// with the underlying's service name.
							currInstUnderlying = currInstUnderlying.trim();
						}
					}

					if (currElement.containsComponent(currMkt) && InstrumentSearchTool.matchesType(currInstr, currType)
							&& ((currUnderlying == null) || currUnderlying.getServiceName().equals(currInstUnderlying))) { // exist component in the market &&
						// it matches both filters
						alreadyShown.add(k);
					}
				}
			}
			filteredIndices = new ArrayList(alreadyShown);
			Collections.sort(filteredIndices);
		}
		else { // market set == Null
			Set alreadyShown = new HashSet();
			for (int k = 0; k < model.getSize(); k++) {
				// With no market filter, a row passes when any one of its instruments matches the
				// type and underlying.
				Iterator iter = ((KeyedComponentGroup) model.getElementAt(k)).getComponents().entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next(); // entry
					Instrument currInstr = (Instrument) entry.getValue();
					// get underlying
					String currInstUnderlying = null;
					if (currInstr != null) {
						currInstUnderlying = currInstr.getProperty("Prod");
						if (currInstUnderlying != null) {
							currInstUnderlying = currInstUnderlying.trim();
						}
					}
					if (InstrumentSearchTool.matchesType(currInstr, currType)
							&& ((currUnderlying == null) || (currUnderlying.getServiceName().equals(currInstUnderlying)))) {
						// it matches InstrType and underlying if present
						alreadyShown.add(k);
					}
				}
			}
			filteredIndices = new ArrayList(alreadyShown);
			Collections.sort(filteredIndices);
		}
		// With no market set the event spans the full source size even if a type filter shrinks
		// the list.
		fireContentsChanged(this, 0, (setMktInfo == null) ? model.getSize() : filteredIndices.size());
	}

	public Object getSelectedItem() {
		return anItem;
	}

	public void setSelectedItem(Object anObject) {
		anItem = anObject;
		fireContentsChanged(this, -1, -1);
	}

	/**
	 * Get the model element at a certain position
	 * @param index the position at which the request is processed
	 * @return the element at the position given as parameter
	 */
	public Object getElementAt(int index) {
		// With no market, type or underlying filter, indices go straight to the source; otherwise index must
		// be below getSize or get throws IndexOutOfBoundsException.
		int idx = isUnfiltered() ? index : ((Integer) filteredIndices.get(index)).intValue();
		return model.getElementAt(idx);
	}

	/**
	 * @see javax.swing.ListModel#getSize()
	 */
	public int getSize() {
		return isUnfiltered() ? model.getSize() : filteredIndices.size();
	}

	/**
	 * Return true if the market, the type and the underlying filters are all <code>null</code>
	 * @return true if all the filters are <code>null</code>
	 */
	private boolean isUnfiltered() {
		// A set underlying alone counts as a filter, so getSize and getElementAt then use the
		// filtered indices.
		return (setMktInfo == null) && (currType == null) && (currUnderlying == null);
	}

	/**
	 * @see javax.swing.event.ListDataListener#intervalAdded(javax.swing.event.ListDataEvent)
	 */
	public void intervalAdded(ListDataEvent e) {
		refilter();
	}

	/**
	 * @see javax.swing.event.ListDataListener#intervalRemoved(javax.swing.event.ListDataEvent)
	 */
	public void intervalRemoved(ListDataEvent listDataEvent) {
		refilter();
	}

	/**
	 * When the contents change refilter
	 * @see javax.swing.event.ListDataListener#contentsChanged(javax.swing.event.ListDataEvent)
	 */
	public void contentsChanged(ListDataEvent e) {
		refilter();
	}

	/**
	 * Stop listening to the model
	 */
	public void destroy() {
		// Call when the combo is discarded so the source model no longer holds this model as a
		// listener.
		model.removeListDataListener(this);
	}
}
