package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Marks a drag on the editor so the following mouse release does not step the value.
 */
class DragTracker extends MouseMotionAdapter {
	final NumericSpinner spinner;

	DragTracker(NumericSpinner numericSpinner) {
		spinner = numericSpinner;
	}

	public void mouseDragged(MouseEvent e) {
		// we have been dragged
		// first click setting does not count
		spinner.bFirstClick = true;
	}
}
