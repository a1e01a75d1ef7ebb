/*
 * Listens to the by-series menu entry and posts an ExerciseRequest tagged
 * "ExceptionExerciseRequest" on the event bus; the handler itself does nothing to the tool.
 */
package it.brilevik.gatemarket.clearing.tools.expiryexerciserequest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.EventBus;
import unnamed.ExerciseRequest;

class ExceptionRequestListener implements ActionListener {
	
	final ExpiryExerciseRequestTool tool;
	
	ExceptionRequestListener(ExpiryExerciseRequestTool aTool) {
		tool = aTool;
	}
	

	@Override
	public void actionPerformed(ActionEvent e) {
		EventBus.post( new ExerciseRequest("ExceptionExerciseRequest") );
	}

}
