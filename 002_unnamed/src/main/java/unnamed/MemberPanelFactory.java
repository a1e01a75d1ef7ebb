/*
 * Single creation point for member panels. Every call returns a new SplitMemberPanel, whose
 * constructor registers it with the service and builds the nested split layout from the three
 * components.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.AbstractReportingDataComponent;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingListener;

/**
 * This class maps a member with a layout.
 */
public class MemberPanelFactory {

	public static AbstractMemberPanel create(
			Service member,
			AbstractReportingDataComponent	transactionsActivity,
			AbstractReportingDataComponent	transactions,
			AbstractReportingDataComponent	files,
			ReportingListener 				listener) {
		return new SplitMemberPanel(member,transactionsActivity,transactions,files,listener);
	}
}
