/*
 * Forwards filter changes to the parent tool: an applied or a replaced filter array goes to
 * onFilesSelected, while a cancelled filter is ignored and leaves the current view unchanged.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting;

import it.brilevik.gatemarket.gui.ui.table.TableFilter;

import unnamed.FilterChangeListener;

class ReportingFilterListener implements FilterChangeListener {

	final FilesReportingTool parent;
	
	ReportingFilterListener(FilesReportingTool parent) {
		this.parent = parent;
	}
	
	@Override
	public void onFilterApplied(TableFilter[] v) {
		parent.onFilesSelected(v);
	}

	@Override
	public void onFilterCancelled() {}

	@Override
	public void onFilterReplaced(TableFilter[] v) {
		parent.onFilesSelected(v);
	}
}
