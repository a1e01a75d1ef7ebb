package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting;

import it.brilevik.gatemarket.gui.ui.table.TableFilter;

import unnamed.FilterChangeListener;

/**
 * Sends filter changes to the panel. When a filter is cleared, nothing is applied.
 */
class ReportingFilterListener implements FilterChangeListener {

	final ReportingPanelBase parent;
	
	ReportingFilterListener(ReportingPanelBase parent) {
		this.parent = parent;
	}
	
	@Override
	public void onFilterApplied(TableFilter[] v) {
		parent.applyFilter(v);
	}

	@Override
	public void onFilterCancelled() {}

	@Override
	public void onFilterReplaced(TableFilter[] v) {
		parent.applyFilter(v);
	}
}
