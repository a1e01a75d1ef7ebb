package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

import unnamed.DataVariable;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.SelectionDialog;

/* package */ class AddFieldsListener implements ActionListener {

	/* package */ StgyMonitorToolFrame monitorFrame;

	/* package */ AddFieldsListener(StgyMonitorToolFrame monitorFrame) {
		super();
		
		this.monitorFrame = monitorFrame;
	}

	/**
	 * The menu text is the field name, or one of the group names "All", "Best Book Fields" and
	 * "Trade Fields"; those exact strings choose the branch below.
	 */
	public void actionPerformed(ActionEvent e) {
		// collects the Instances on which the menu item is applied
		Instance[] selectedInstances = monitorFrame.getSelectedInstances();
		
		// the text of the menu item is the name of the field (or of the set of fields) to add
		JMenuItem mi = (JMenuItem) e.getSource();
		String dataVariableName = mi.getText();
		
		// Instances with a single Parameter position needing the fields are added directly;
		// for Instances with more positions the user chooses in a dialog
		List selections = new ArrayList(); // entries {Instance, positions} that directly receive the fields
		List alternatives = new ArrayList(); // entries {Instance, positions} needing a user choice
		for(int i=0; i<selectedInstances.length; i++) {
			StgyClass tmplClass = selectedInstances[i].getStgyClass();
			ArrayList<Integer> matchMissList = new ArrayList<Integer>(tmplClass.getParams().length);
			
			// A position counts only if it is a field Parameter, can take fields, and is missing
			// at least one of the requested fields.
			for(int j=0; j<tmplClass.getParams().length; j++)
				if(DataVariable.isFieldParameter(tmplClass.getParams()[j])
						&& (DataVariable.isLinkable(selectedInstances[i], j, ToolFrame.service))) {
					if(dataVariableName.equals("All")) {
						if(!(DataVariable.hasAllBestBookFields(selectedInstances[i], j))
								||
								!(DataVariable.hasAllTradeFields(selectedInstances[i], j))) {
							// adds the position j if the Instance has some fields not present
							matchMissList.add(Integer.valueOf(j));
						}
					} else if(dataVariableName.equals("Best Book Fields")) {
						if(!(DataVariable.hasAllBestBookFields(selectedInstances[i], j)))
							matchMissList.add(Integer.valueOf(j));
					} else if(dataVariableName.equals("Trade Fields")) {
						if(!(DataVariable.hasAllTradeFields(selectedInstances[i], j)))
							matchMissList.add(Integer.valueOf(j));
					} else
						if(selectedInstances[i].findDataVariable(dataVariableName, j) == null)
							matchMissList.add(Integer.valueOf(j));
				}

			// Instances with no missing position are skipped; those with one position are applied
			// directly, and those with more go to the dialog.
			if(matchMissList.size() == 1) // case #1
				// adds an Object array in which the 1st element is the Instance and the 2nd the List containing the Parameters
				// positions needing the addition
				selections.add(new Object[] {selectedInstances[i], matchMissList});
			else if(matchMissList.size() > 1) // case #2
				alternatives.add(new Object[] {selectedInstances[i], matchMissList});
		}
		selectedInstances = null;
		
		// prompts the user for the selection of the positions to add the fields to
		if(!alternatives.isEmpty()) {
			SelectionDialog sel = new SelectionDialog(monitorFrame, alternatives, monitorFrame.getToolIdentifier());
			sel.setVisible(true);
			List choices = sel.getSelections();
			// Cancelling the dialog drops every addition, including the single-position Instances
			// already collected.
			if(choices != null) 	// ok, the user accomplished the dialog
				selections.addAll(choices);
			else 
				return;	// cancelled the dialog...
		}
		alternatives = null;
		
		// creates the DataVariables and adds them to the Instances
		List addedDataVariables = new ArrayList(30);
		for(int i=0; i<selections.size(); i++) {
			Object[] tmpFieldEntry = (Object[]) selections.get(i);
			Instance tmpInstance = (Instance) tmpFieldEntry[0];
			// Only the first position in each entry's list is used, so the dialog's choices must
			// put the chosen position first.
			int position = ((Integer) ((List<?>) tmpFieldEntry[1]).get(0)).intValue();
			
			if(dataVariableName.equals("All")) {
				String[] allFieldsNames = DataVariable.getAllFieldNames();	
				for(int j=0; j<allFieldsNames.length; j++)
					if((tmpInstance.findDataVariable(allFieldsNames[j], position)) == null) {
						DataVariable newField = new DataVariable(allFieldsNames[j], tmpInstance, position, ToolFrame.service);
						tmpInstance.addDataVariable(newField);
						// reports the environment update to the monitor
						monitorFrame.moniStatic.notifyInstanceChanged(tmpInstance, monitorFrame);
						addedDataVariables.add(newField);
					}
				allFieldsNames = null;
			}
			else if(dataVariableName.equals("Best Book Fields")) {
				String[] allFieldsNames = DataVariable.getBestBookFieldNames();	
				for(int j=0; j<allFieldsNames.length; j++)
					if((tmpInstance.findDataVariable(allFieldsNames[j], position)) == null) {
						DataVariable newField = new DataVariable(allFieldsNames[j], tmpInstance, position, ToolFrame.service);
						tmpInstance.addDataVariable(newField);
						// reports the environment update to the monitor
						monitorFrame.moniStatic.notifyInstanceChanged(tmpInstance, monitorFrame);
						addedDataVariables.add(newField);
					}
				allFieldsNames = null;				
			}
			else if(dataVariableName.equals("Trade Fields")) {
				String[] allFieldsNames = DataVariable.getTradeFieldNames();	
				for(int j=0; j<allFieldsNames.length; j++)
					if((tmpInstance.findDataVariable(allFieldsNames[j], position)) == null) {
						DataVariable newField = new DataVariable(allFieldsNames[j], tmpInstance, position, ToolFrame.service);
						tmpInstance.addDataVariable(newField);
						// reports the environment update to the monitor
						monitorFrame.moniStatic.notifyInstanceChanged(tmpInstance, monitorFrame);
						addedDataVariables.add(newField);
					}
				allFieldsNames = null;				
			}
			else {
				// adds the single field
				DataVariable newField = new DataVariable(dataVariableName, tmpInstance, position, ToolFrame.service);
				tmpInstance.addDataVariable(newField);
				// reports the environment update to the monitor
				monitorFrame.moniStatic.notifyInstanceChanged(tmpInstance, monitorFrame);
				addedDataVariables.add(newField);
			}
		}
		
		// Every DataVariable created above is passed to the monitor in one call at the end; an
		// empty list is passed if nothing was added.
		monitorFrame.moniStatic.addDataVariables(addedDataVariables);
		
		selections = null;
		mi = null;
		dataVariableName = null;
	}
}
