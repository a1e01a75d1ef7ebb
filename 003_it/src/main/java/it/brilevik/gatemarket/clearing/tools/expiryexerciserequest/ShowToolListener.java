/*
 * Menu action for the by-positions entry that shows the tool frame through showToolFrame.
 */
package it.brilevik.gatemarket.clearing.tools.expiryexerciserequest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowToolListener implements ActionListener {
	
	final ExpiryExerciseRequestTool tool;
	
	ShowToolListener(ExpiryExerciseRequestTool aTool) {
		tool = aTool;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		tool.showToolFrame();
	}


}
