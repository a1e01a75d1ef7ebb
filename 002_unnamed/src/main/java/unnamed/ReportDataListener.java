/*
 * Callback contract that names a report unit and offers load and save hooks on result maps.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
import java.util.Map;

public interface ReportDataListener
{
	ToolIdentifier getReportUnit();
	
	void onLoad(Map a_results);
	
	void onSave(Map a_results);
}
