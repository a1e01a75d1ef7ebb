/*
 * Table of API class limits that copies each cell edit into ThrottlingState.apiLimits, keyed by
 * the row's class name.
 */
package it.brilevik.gatemarket.clearing.tools.adminthrottling;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

import javax.swing.table.TableModel;

import unnamed.TextSettings;

public class ThrottlingTable extends EditableRuleTable {

	private ThrottlingState gs;

	public ThrottlingTable(	TableModel tableModel,
							ContainerSettings containerSettings,
							TextSettings textSettings) {
		super(tableModel, containerSettings, textSettings);
	}

	public void setGlobalStruct(ThrottlingState gs) {
		this.gs = gs;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		super.setValueAt(aValue, rowIndex, columnIndex);

		if(gs == null)
			return;

		// The view row is turned into the model key, so sorting does not change which class is
		// updated.
		String className = (String) rowController.convertRowViewToRowKey(rowIndex);
		Object limitObj = gs.apiLimits.get(className);
		// Empty text stores null, which applyRules skips.
		if(aValue == null || "".equals(aValue)) {
			if(limitObj != null && !"".equals(limitObj)) {
				gs.apiLimits.put(className, null);
			}
		} else {
			int limit = -1;
			try {
				limit = Integer.valueOf((String) aValue).intValue();
				gs.apiLimits.put(className, new Integer(limit));
			} catch (NumberFormatException ex) {
				// Non-numeric text such as a lone - is replaced by -1. That nested call parses and
				// stores -1, so the recursion ends after one step.
				setValueAt(limit + "", rowIndex, columnIndex);
			}
		}
	}
}
