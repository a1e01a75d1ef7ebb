/*
 * Applies loaded report data to the transaction reporting frame once run. The frame first builds
 * its report lines from the whole list. The same list is then grouped by department code through
 * joinSettings. Each group goes to the tab of the member with that code.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.toolframe;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingWindowsUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.RemitMember;

class ReportDataApplier implements Runnable {

	final TransactionReportingFrame frame;

	final List reportData;

	ReportDataApplier(TransactionReportingFrame transactionReportingFrame, List list) {
		frame = transactionReportingFrame;
		reportData = list;
	}

	@Override
	public void run() {

		frame.buildReportLines(reportData);

		// The cast assumes joinSettings returns a map from String codes to Map data. Codes that
		// findMember cannot resolve are skipped, so their data is dropped without a tab being
		// opened.
		for (Map.Entry entry : (Set<Map.Entry>) ((Map) DockingWindowsUtils.joinSettings(reportData)).entrySet()) {
			String departmentCode = (String) entry.getKey();
			RemitMember member = frame.listener.findMember(departmentCode);
			if (member != null) {
				frame.openMemberTab(member, false);
				frame.getMemberTab(member).loadData((Map) entry.getValue());
			}
		}
	}
}
