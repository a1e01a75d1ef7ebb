/*
 * Keeps the history window's actions in step with the table selection by counting the selected
 * rows between the lowest and highest index. No rows calls updateActionsNoSelection, exactly one
 * row passes its OTCStatus, Dupl and Market to updateActionStates, and more than one calls
 * disableBlockActions.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener2 implements ListSelectionListener
{
    final TradeReportingHistoryWindow owner;
	
    SelectionChangeListener2(TradeReportingHistoryWindow owner)
    {
    	this.owner = owner;
    } 
        
	public void valueChanged(ListSelectionEvent ev) 
    {
    	ListSelectionModel lsm = (ListSelectionModel)ev.getSource();
   
		int firstIndex = lsm.getMinSelectionIndex();
		int lastIndex = lsm.getMaxSelectionIndex();
		int count = countSelected(firstIndex,lastIndex,lsm);
		boolean isSelected = firstIndex != -1;

		if (count == 0)
		{
			owner.updateActionsNoSelection();
		}
		else if (isSelected && (count == 1))
		{
			// The model is read by row key, so the view index is converted first.
			Object rK = owner.gTable.getRowController().convertRowViewToRowKey(firstIndex);
			KeyedTableModel x = (KeyedTableModel)owner.gTable.getModel(); 
			String OTCStatus = (String)x.getValueAt(rK,"OTCStatus"); 	
			String Dupl = (String)x.getValueAt(rK,"Dupl"); 
			String Market = (String)x.getValueAt(rK,"Market"); 
			
			owner.updateActionStates(OTCStatus, Dupl, Market);
	
		}
		else 
		{
			owner.disableBlockActions();
		}

    }
                
	/**
	 * With an empty selection both bounds are -1, so the loop runs once on -1 and counts 0. For
	 * example, rows 2 and 5 selected gives 2.
	 */
	public int countSelected(int firstR, int lastR, ListSelectionModel lsm){
		int count = 0;
		for(int i=firstR;i<=lastR;i++){
			if(lsm.isSelectedIndex(i))
			count++;
		}
		return count;
	}            
}
