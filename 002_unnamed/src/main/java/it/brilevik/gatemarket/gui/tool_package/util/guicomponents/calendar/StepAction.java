/*
 * Moves the spinner's date by one step of the given size: direction 1 takes the model's next
 * value, any other direction the previous, then the spinner is set and fires selection type 0.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.AbstractAction;

class StepAction extends AbstractAction {

	int step;
	int direction;
	final DateSpinner spinner;


	public StepAction(DateSpinner spinner, int direction, int step) {
		this.spinner = spinner;
		this.step = step;
		this.direction = direction;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		spinner.model.setStep(step);
		Date d;
		if (direction == 1)
			d = (Date) spinner.model.getNextValue();
		else
			d = (Date) spinner.model.getPreviousValue();
		spinner.setDate(d);
		spinner.fireSelectionEvent(0);
	}
}
