package unnamed;

import java.util.Map;

/**
 * Supplies the report unit and receives load and save of result maps.
 */
public interface ReportDataListener
{
	ToolWindowState getReportUnit();
	
	void onLoad(Map a_results);
	
	void onSave(Map a_results);
}
