package it.brilevik.gatemarket.clearing.tools.assignment;

import it.brilevik.gatemarket.clearing.ClearingConstants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import it.brilevik.gatemarket.util.Market;

/**
 * Action Listener of the Refresh Button inside the Assignment Tool View.
 * Performs a new request for the List of Assignments.
 * 
 */
class InquireActionListener implements ActionListener {

	final AssignmentSearchPanel searchPanel;
	
	InquireActionListener(AssignmentSearchPanel searchPanel) {
		this.searchPanel = searchPanel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {

		// Use the selected date as the Assignment Date
		String today = searchPanel.dateFormat.format(searchPanel.toolPanel.getDate());
		
		// The table is refreshed before the request goes out, so incoming records land in an
		// up-to-date view.
		searchPanel.toolPanel.refreshTable();
		
		// Call the "inquireAssignments" method
		searchPanel.toolPanel.getToolFrame().getContext().inquireAssignments(
				today, 
				((Market) searchPanel.marketIdComboBox.getSelectedItem()).getId(), 
				(String) searchPanel.abiCodeComboBox.getSelectedItem(),
				ClearingConstants.format(searchPanel.toolPanel.getDate()));
		
	}
	
}
