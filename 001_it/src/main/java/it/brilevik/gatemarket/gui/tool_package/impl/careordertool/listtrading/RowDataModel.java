package it.brilevik.gatemarket.gui.tool_package.impl.careordertool.listtrading;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository.CareOrderRepository;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

import java.util.Map;

/**
 * The rows of the care orders the repository still holds: one removed leaves the list.
 */
class RowDataModel implements TableFilter {

	public boolean accept(Map row, Object key, GTable table) {
		return CareOrderRepository.findCareOrder((String) key) != null;
	}
}
