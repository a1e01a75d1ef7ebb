/*
 * Lets FilterPanel keep its filter controls in step with this list: the overridden add, addAll,
 * remove, removeRange and clear methods call updateFiltersEnabled once the ArrayList operation has
 * returned.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.rfq;

import java.util.ArrayList;
import java.util.Collection;

// Notifies the owning panel after every modification.
class RFQObservableList extends ArrayList {
	final FilterPanel panel;

	RFQObservableList(FilterPanel dialog) {
		super();
		panel = dialog;
	}

	public boolean addValue(final String o) {
		final boolean result = super.add(o);
		panel.updateFiltersEnabled();
		return result;
	}

	public void insertValue(final int index, final String element) {
		super.add(index, element);
		panel.updateFiltersEnabled();
	}

	@Override
	public boolean addAll(Collection c) {
		final boolean result = super.addAll(c);
		panel.updateFiltersEnabled();
		return result;
	}

	@Override
	public boolean addAll(int index, Collection c) {
		final boolean result = super.addAll(index, c);
		panel.updateFiltersEnabled();
		return result;
	}

	@Override
	public void clear() {
		super.clear();
		panel.updateFiltersEnabled();
	}

	@Override
	public String remove(int index) {
		final String result = (String)super.remove(index);
		panel.updateFiltersEnabled();
		return result;
	}

	@Override
	public boolean remove(final Object o) {
		// The panel is notified even when the object was absent and nothing was removed.
		final boolean result = super.remove(o);
		panel.updateFiltersEnabled();
		return result;
	}

	@Override
	protected void removeRange(int fromIndex, int toIndex) {
		super.removeRange(fromIndex, toIndex);
		panel.updateFiltersEnabled();
	}

	/**
	 * Both generic add overrides cast to String and route through insertValue or addValue, so a
	 * non-String element throws ClassCastException before the list changes.
	 */
	@Override
	public void add(int index, final Object element) {
		insertValue(index, (String)element);
	}

	@Override
	public boolean add(final Object o) {
		return addValue((String)o);
	}

}
