/*
 * Focus listener for report panel fields: on focus gain it compares the field's vertical position
 * with the scroll bar value and visible height of the panel's fields scroll pane, then moves the
 * viewport down or up; focus loss does nothing.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.EditableComboBox;

// Scrolls the fields pane so that the focused field stays visible
class FieldFocusScroller implements FocusListener {

	final TransactionReportPanel reportPanel;

	FieldFocusScroller(TransactionReportPanel reportPanel) {

		this.reportPanel= reportPanel;
	}

	@Override
	public void focusGained(FocusEvent fe) {

		Component c= (Component) fe.getComponent();
		int baseY = 0;
		int relativeY = 0;
		// A field inside an EditableComboBox is placed relative to the combo box, so the combo box
		// and its parent supply the offsets instead of the field and its parent.
		if (c.getParent() instanceof EditableComboBox) {
			baseY = c.getParent().getParent().getY();
			relativeY = c.getParent().getY();
		} else {
			baseY = c.getParent().getY();
			relativeY = c.getY();
		}
		// Position of the field in the scrolled content, e.g. a row container at 300 holding a
		// field at 40 gives 340.
		int newY = baseY + relativeY;
		int actualY = reportPanel.fieldsScroll.getVerticalScrollBar().getValue();
		// A 20-pixel margin: scroll forward once the field's lower margin reaches the bottom edge
		// of the visible area.
		if ((newY + 20) >= (actualY + reportPanel.fieldsScroll.getVisibleRect().getHeight())) {
			// Integer division; e.g. scroll value 0, visible height 200, newY 390 gives 410 / 200
			// = 2, so the view moves to (0 + 200 - 20) * 2 = 360.
			int multiplier = (newY + 20) / ((int) (actualY + reportPanel.fieldsScroll.getVisibleRect().getHeight()));
			reportPanel.fieldsScroll.getViewport().setViewPosition(new Point(0, (actualY + (int) reportPanel.fieldsScroll.getVisibleRect().getHeight() - 20) * multiplier));
		} else if ((newY - 20) < actualY) {
			// Substituting offset into the next line reduces the new view position to newY - 20,
			// so a field at 100 ends with the view at 80.
			int offset = actualY - ((int) reportPanel.fieldsScroll.getVisibleRect().getHeight()) - (newY - 20);
			reportPanel.fieldsScroll.getViewport().setViewPosition(new Point(0, actualY - ((int) reportPanel.fieldsScroll.getVisibleRect().getHeight()) - offset));
		}
	}

	@Override
	public void focusLost(FocusEvent fe) {
	}
}
