package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyDialogs;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyParam;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyValueUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import unnamed.DataVariable;

/**
 * Exports to a file the rows of data related to the selected Instances.
 */
class ExportInstancesListener implements ActionListener {

	/* package */ StgyMonitorToolFrame monitorFrame;

	// ===== constructor ===================================================
	/* package */ ExportInstancesListener(StgyMonitorToolFrame monitorFrame) {
		super();
		
		this.monitorFrame = monitorFrame;
	}

	/**
	 * Builds a table whose column order must match what the import reads: the 7 fixed columns come
	 * first, so Parameter values start at index 7.
	 */
	public void actionPerformed(ActionEvent e) {
		// retrieves the selected rows of the currently active instances' TabbedInstances panel of the monitor
		Instance[] instancesToExport = monitorFrame.getSelectedInstances();

		// the columns structure is built as follows:
		//  - 7 fixed columns;
		//  - one column for each distinct Parameter name of the Templates of the Instances;
		//  - optionally, one column for each distinct DataVariable name of the Instances

		// MARK: BUILD THE COLUMNS DEFINITION =======================================================
		List<String> tmpColumns = new ArrayList<String>(50);
		
		// adds to the list the 7 fixed initial columns
		tmpColumns.add("STGY_NAME");
		tmpColumns.add("AUTOREMOVAL");
		tmpColumns.add("VIEW OUTPUT");
		tmpColumns.add("CID");
		tmpColumns.add("SCHEDULED");
		tmpColumns.add("START_TIME");
		tmpColumns.add("STOP_TIME");
		
		// collects the distinct Templates of the Instances and the distinct DataVariables names
		Map<String, StgyClass> tmpTemplates = new HashMap<String, StgyClass>();
		List<StgyClass> distinctTemplates = new ArrayList<StgyClass>(30);
		Map<String, String> tmpDatavariables = new HashMap<String, String>();
		List<String> distinctDatavariables = new ArrayList<String>(30);

		DataVariable[] instanceDataVariables;
		for(int i=0; i<instancesToExport.length; i++) {
			StgyClass instanceTemplate = instancesToExport[i].getStgyClass();
			// Templates are deduplicated by name, so two Templates sharing a name contribute only
			// the Parameters of the first one met.
			if(!tmpTemplates.containsKey(instanceTemplate.getName())) {
				tmpTemplates.put(instanceTemplate.getName(), instanceTemplate);
				distinctTemplates.add(instanceTemplate);
			}

			// collects the current Instance DataVariables' names
			instanceDataVariables = instancesToExport[i].getDataVariables();
			for(int j=0; j<instanceDataVariables.length; j++)
				if(!tmpDatavariables.containsKey(instanceDataVariables[j].getName())) {
					tmpDatavariables.put(instanceDataVariables[j].getName(), null);
					distinctDatavariables.add(instanceDataVariables[j].getName());
				}
		}
		tmpTemplates.clear();
		tmpTemplates = null;
		tmpDatavariables.clear();
		tmpDatavariables = null;
		
		// for each Template adds a column for every Parameter name not yet added
		Map<String, String> tmpColumnsNames = new HashMap<String, String>();
		StgyClass currentTemplate;
		for(int i=0; i<distinctTemplates.size(); i++) {
			currentTemplate = distinctTemplates.get(i);
			for(int j=0; j<currentTemplate.getParams().length; j++) {
				StgyParam entryParam = currentTemplate.getParams()[j];
				// A Parameter name shared by several Templates becomes a single column, filled for
				// each Instance through its own Template's index.
				if(!tmpColumnsNames.containsKey(entryParam.getName())) {
					tmpColumnsNames.put(entryParam.getName(), null);
					tmpColumns.add(entryParam.getName());
				}
			}
		}
		tmpColumnsNames.clear();
		tmpColumnsNames = null;
		
		// adds the DataVariables columns, if present and if the user wants to
		if(!distinctDatavariables.isEmpty()) {
			// The question is asked only when at least one DataVariable exists. If the user
			// answers No, those columns are left out.
			int result = JOptionPane.showConfirmDialog(
					monitorFrame,
					ToolInstance.getI18NString(monitorFrame.getToolIdentifier(), "WANTEXPEXTLNKS"), 
					ToolInstance.getI18NString(monitorFrame.getToolIdentifier(), "EXPORT"), 
					JOptionPane.YES_NO_OPTION);
			if(result == JOptionPane.YES_OPTION) 
				tmpColumns.addAll(distinctDatavariables);
			distinctDatavariables.clear();
			distinctDatavariables = null;
		}
		// converts from list of columns to array of columns
		String[] instancesTableColumns = tmpColumns.toArray(new String[0]);

		// MARK: BUILDS-UP THE DATA: ==============================================================
		// builds up one row for each Instance
		List tmpRows = new ArrayList(50);
		Instance currentInstance;
		for(int i=0; i<instancesToExport.length; i++) {
			currentInstance = instancesToExport[i];
			String[] tmpRow = new String[instancesTableColumns.length];

			tmpRow[0] = currentInstance.getStgyClass().getName();
			tmpRow[1] = StgyValueUtils.toFlagString(currentInstance.isAutoRemoval());
			tmpRow[2] = StgyValueUtils.toFlagString(currentInstance.isViewOutput());
			
			tmpRow[3] = currentInstance.getCid();			
			
			tmpRow[4] = StgyValueUtils.toFlagString(currentInstance.isScheduled());

			tmpRow[5] = currentInstance.getStartTime();
			tmpRow[6] = currentInstance.getStopTime();

			for(int j=7; j<instancesTableColumns.length; j++) {
				// the column is either a Parameter of the Instance Template or a DataVariable
				int typeParamIndex = currentInstance.getStgyClass().getParameterIndex(instancesTableColumns[j]);
				// A Parameter lookup comes before a DataVariable lookup, so a DataVariable with
				// the same name as a Parameter is exported as the Parameter value. A DataVariable
				// is marked only by "1", never by its value.
				if(typeParamIndex != -1) 
					tmpRow[j] = currentInstance.getParamValues()[typeParamIndex];
				else 
					if(currentInstance.getDataVariable(instancesTableColumns[j]) != null)
						tmpRow[j] = "1";
					else
						tmpRow[j] = null;	// the Instance has no such column
			}
			tmpRows.add(tmpRow);
		}
		
		StgyDialogs.showImportExportDialog(instancesTableColumns, tmpRows, monitorFrame, monitorFrame.getToolIdentifier());
		instancesTableColumns = null;
		tmpRows = null;
		instancesToExport = null;
	}
}
