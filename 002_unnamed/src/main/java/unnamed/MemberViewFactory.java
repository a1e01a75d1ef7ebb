/*
 * Builds member views. create always returns a SplitMemberView and passes every argument through
 * unchanged, so callers get the activity viewer above a split of the transactions and files
 * viewers.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingDataComponent;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingDataListener;

/**
 * Factory to create member views
 *
 */
public class MemberViewFactory{

	/**
	 * Creates a split member view
	 */
	public static MemberView create(ServiceMember member, ReportingDataComponent transactionsActivity, ReportingDataComponent transactions, 
			ReportingDataComponent files, ReportingDataListener listener){
		return new SplitMemberView(member, transactionsActivity, transactions, files, listener);
	}
}
