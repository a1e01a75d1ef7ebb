package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.CareOrder;

class CareOrderMap extends HashMap {
	private List listOfCareOrders;
	/**
	 * The comparator is given this map, so sorting may consult the map's own contents.
	 */
	private CareOrderComparator comparator = new CareOrderComparator(this);
	final CareOrderRepository repository;

	public CareOrderMap(CareOrderRepository repository, List list) {
		super();
		this.repository = repository;
		listOfCareOrders = list;
	}

	/**
	 * Each put re-sorts the whole list, so the list is always in comparator order; a repeated key
	 * replaces the order it held in the list as in the map.
	 */
	public CareOrder putCareOrder(String key, CareOrder proposal) {
		listOfCareOrders.remove(super.get(key));
		listOfCareOrders.add(proposal);
		Collections.sort(listOfCareOrders, comparator);
		return (CareOrder) super.put(key, proposal);
	}

	@Override
	public CareOrder remove(Object key) {
		CareOrder prop = (CareOrder) super.remove(key);
		listOfCareOrders.remove(prop);
		return prop;
	}

	public List getCareOrderList() {
		return listOfCareOrders;
	}

	@Override
	public Object put(Object k, Object v) {
		return putCareOrder((String) k, (CareOrder) v);
	}
}
