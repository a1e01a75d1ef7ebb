/*
 * Rejects a row only when its "Val2" value starts with "U". Rows where that value is missing or
 * empty are always kept.
 */
package test;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.util.Map;

public class RowFilter implements it.brilevik.gatemarket.gui.ui.table.TableFilter {

	@Override
	public boolean accept(Map row, Object keyValue, GTable table) {

		Object val = row.get("Val2");
		
		if (val == null || val.equals(""))
			return true;
		
		if (((String) val).startsWith("U"))
			return false;

		return true;
	}

}
