/*
 * Row controller for the connection table that sorts rows on the time field. The delay of 100 and
 * refresh mode 2 are the values it hands to BaseRowController.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.usersconnectionmonitoring;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BaseRowController;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.BaseComparator;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.defaults.TypeString;

class ConnectionRowController extends BaseRowController {
	
	final ConnectionMonitoringTable connectionTable;
	
	public ConnectionRowController(ConnectionMonitoringTable table, GTable gTable) {
		super(gTable);
		this.connectionTable = table;
	}

	@Override
	public BaseComparator createSorter() {		
		// Values are compared with the comparator of the type registered under TypeString's class
		// name, whatever the column's own type is.
		BaseComparator sorter = new BaseComparator((KeyedTableModel)table.getModel(),
				TypeRegistry.getInstance().getType(TypeString.class.getName()).getComparator());
		return sorter;
	}
	@Override
	public int getDelay() {
		return 100;
	}

	@Override
	public byte getRefreshMode() {
		return 2;
	}

	@Override
	public String getSortFieldName() {
		return String.valueOf(BitopToolConstants.TIME_FIELD_ID);
	}
}
