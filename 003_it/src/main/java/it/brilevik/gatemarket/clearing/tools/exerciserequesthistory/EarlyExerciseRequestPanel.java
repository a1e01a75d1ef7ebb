/*
 * Supplies the early-exercise tab of the request history panel as a container of dated views. For
 * each date it builds an ExerciseTab bound to the history panel's tool frame, and it passes
 * instrument updates on to every view it holds.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequesthistory;

import java.util.Collection;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JComponent;

import unnamed.DatedToolContainer;
import unnamed.DatedToolPanel;
import unnamed.ExerciseTab;
import unnamed.Instrument;

class EarlyExerciseRequestPanel extends DatedToolContainer {
	
	/**
	 * Back-reference to the history panel that creates this container; createView reads its owner
	 * frame.
	 */
	final ExerciseRequestHistoryPanel panel;
	
	EarlyExerciseRequestPanel(ExerciseRequestHistoryPanel owner) {
		panel = owner;
	}

	@Override
	public Icon getIcon(Date aDate) {
		return null;
	}

	@Override
	public JComponent createView(Date aDate ) {
		return new ExerciseTab(panel.owner, aDate );
	}

	public void applyUpdate(Instrument anInstrument) {
		// The cast below expects every stored view to be an ExerciseTab, which holds for views
		// produced by createView.
		Collection<DatedToolPanel> aList = abstractViewsPanel.values();
		for ( DatedToolPanel p : aList ) {
			((ExerciseTab)p).applyInstrument(anInstrument);
		}
	}
}
