/*
 * Action listener that opens the series frame and puts its dialog panel into early-exercise mode,
 * labelled with the localized early-exercise item text.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries.ExerciseRequestPanel;
import unnamed.ResourceBundleRegistry;

class EarlyExerciseAction implements ActionListener {

	final ExerciseRequestTool tool;
	
	EarlyExerciseAction(final ExerciseRequestTool _tool) {
		this.tool = _tool;
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		tool.showSeriesFrame();
		// The panel is read after showSeriesFrame, so it comes from whatever frame that call
		// leaves in exerciseRequestToolFrame.
		final ExerciseRequestPanel erPanel = tool.exerciseRequestToolFrame.getDialogPanel();
		erPanel.setExType(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "EARLY_EXERCISE_ITEM"));
		// Both flags false switch the by-exception view off.
		erPanel.setExByExView(false, false);
	}
}
