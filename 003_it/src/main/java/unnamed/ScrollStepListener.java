/*
 * Timer action for one auto-scroll step: it maps the pointer's x position across the bar to a
 * target value, then moves the bar toward that value by at most maxStep.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScrollStepListener implements ActionListener {

	final ScrollDragListener dragListener;

	ScrollStepListener(ScrollDragListener dragListener) {
		this.dragListener = dragListener;
	}

	public void actionPerformed(ActionEvent e) {
		dragListener.originalValue = dragListener.scrollBar.getValue();
		// Within 15 pixels of either end, the target snaps to the minimum or to the maximum minus
		// the width; between them it scales linearly, so width 400, minimum 0, maximum 1000 and x
		// 207 give 0 + 600 * 192 / 370 = 311.
		if (dragListener.p.x < 15) dragListener.x = dragListener.scrollBar.getMinimum();
		else if (dragListener.p.x > (dragListener.size - 15)) dragListener.x = dragListener.scrollBar.getMaximum() - dragListener.size;
		else dragListener.x = (int) (dragListener.scrollBar.getMinimum() + (dragListener.scrollBar.getMaximum() - dragListener.size - dragListener.scrollBar.getMinimum()) * ((dragListener.p.getX() - 15.0) / (dragListener.size - 30)));

		// Clamped to plus or minus maxStep: from value 0 the target 311 becomes a step of 50 when
		// maxStep is 50.
		dragListener.step = dragListener.x - dragListener.originalValue;
		//speed limit
		if (dragListener.step > dragListener.maxStep) dragListener.step = (int) dragListener.maxStep;
		else if (dragListener.step < -dragListener.maxStep) dragListener.step = (int) -dragListener.maxStep;
		dragListener.scrollBar.setValue(dragListener.originalValue + dragListener.step);
	}

}
