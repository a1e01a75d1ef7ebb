package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository;

import java.util.Comparator;
import java.util.Map;

import unnamed.CareOrder;

/** Orders the care orders of the repository's list by their key (CID). */
class CareOrderComparator implements Comparator {

	final Map careOrders;

	CareOrderComparator(Map careOrders) {
		this.careOrders = careOrders;
	}

	public int compare(Object o1, Object o2) {
		return ((CareOrder) o1).getKey().compareTo(((CareOrder) o2).getKey());
	}
}
