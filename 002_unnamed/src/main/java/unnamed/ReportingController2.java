/*
 * Shared by ScheduleTaskController2 and TransactionDialog2, so the dialog can wrap a controller
 * and forward each call to it.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
import java.util.Map;

public interface ReportingController2
{
	ToolIdentifier getReportUnit();
	
	void submitRequest(Map a_body, ServiceMember a_member, 
			String a_key, String a_dsc, String a_title);
	
	void cancel();
	
	void onItemChanged(Object a_e);
}
