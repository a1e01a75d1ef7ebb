/*
 * Admin report window: a ClearingAdapterToolFrame holding one ReportTypePanel, built with
 * ClearingConstants.today, which receives report rows and reset and refresh calls from the tool.
 * Saved settings are routed by key prefix on load and joined into chained records on save.
 */
package it.brilevik.gatemarket.clearing.tools.adminreport;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolFrame;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import unnamed.Constants;

public class AdminReportToolFrame extends ClearingAdapterToolFrame {

	private ReportTypePanel adminReportToolPanel;
	
	public AdminReportToolFrame(String toolFrameTitle, AdminReportTool adminReportTool) {
		super(adminReportTool);
		super.setSaveToolFrame(true);
		setTitle(toolFrameTitle);
		
		adminReportToolPanel = new ReportTypePanel(this,ClearingConstants.today);
		getContentPane().add(adminReportToolPanel);
	}
	
	public void loadProperties(Properties props){
		adminReportToolPanel.loadRow(props);
	}

	public ReportTypePanel getAdminReportToolPanel() {
		return adminReportToolPanel;
	}

	public void reset() {
		adminReportToolPanel.reset();
	}

	@Override
	public void setFrameData(String key, String value) {
		// TABLE_ keys restore table state; every other key is treated as a possibly chunked filter
		// value.
		if(key.startsWith("TABLE_")) {
			setTableValue(key, value);
		} else {
			storeFilterChunk(key, value);
		}
	}

	public void refreshPanel() {
		adminReportToolPanel.setColumnWidths();
	}
	@Override
	public String[] getFrameData() {
		List dataList = new ArrayList();
		dataList.addAll(buildTableList());
		dataList.addAll(buildFilterChunks());
		String[] result = new String[dataList.size()];
		// Each record gets a chain marker: -1 for a lone record, otherwise 1 for the first, 0 for
		// the last and 2 between, so three records get 1, 2, 0; no records give an empty array.
		for(int i = 0; i < dataList.size(); i++) {
			// Elements from buildTableList and buildFilterChunks are cast to StringBuffer and
			// appended to in place.
			StringBuffer data = (StringBuffer)dataList.get(i);
			if(i==0){
				if(dataList.size()==1){
					data.append("chain").append( Constants.KEY_VALUE_SEPARATOR ).append("-1").append( Constants.ENTRY_SEPARATOR );
				}else{
					data.append("chain").append( Constants.KEY_VALUE_SEPARATOR ).append("1").append( Constants.ENTRY_SEPARATOR );
				}
			}else if(i==(dataList.size()-1)){
				data.append("chain").append( Constants.KEY_VALUE_SEPARATOR ).append("0").append( Constants.ENTRY_SEPARATOR );
			}else{
				data.append("chain").append( Constants.KEY_VALUE_SEPARATOR ).append("2").append( Constants.ENTRY_SEPARATOR );
			}
			result[i] = data.toString();
		}
		return result;
	}
	
	
	
}
