package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import java.awt.Component;
import java.awt.Point;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JWindow;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * The list of seven months a DateSpinner shows while its date is pressed, the spinner's month in
 * the middle. A point above or below the list scrolls the months, one a step, until the point is
 * back on the list.
 */
class MonthPopup extends JWindow {
	Calendar tempCal;
	private final MonthListModel model = new MonthListModel(this);
	private final JList list = new JList(model);
	private MonthScrollThread scroller;

	MonthPopup() {
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(new DefaultListCellRenderer() {
			private final SimpleDateFormat format = new SimpleDateFormat("MMMM yyyy");

			public Component getListCellRendererComponent(JList l, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				return super.getListCellRendererComponent(l, format.format((Date) value), index,
						isSelected, cellHasFocus);
			}
		});
		list.setBorder(BorderFactory.createLineBorder(list.getForeground()));
		getContentPane().add(list);
	}

	void setDate(Date date) {
		model.setStartDate(date);
		list.setSelectedIndex(3);
		pack();
	}

	/** The month picked, or null when none is. */
	Object getValue() {
		return list.getSelectedValue();
	}

	void moveTo(int x, int y) {
		setLocation(x, y);
	}

	/** Picks the month at a point of the popup, or scrolls when the point is above or below it. */
	void moveTo(Point p) {
		if (p.y < 0) {
			scroll(MonthScrollThread.BACKWARD);
		} else if (p.y >= getHeight()) {
			scroll(MonthScrollThread.FORWARD);
		} else {
			stopScrolling();
			int index = list.locationToIndex(SwingUtilities.convertPoint(this, p, list));
			if (index >= 0)
				list.setSelectedIndex(index);
		}
	}

	private void scroll(int direction) {
		if (scroller == null) {
			scroller = new MonthScrollThread(this, model);
			scroller.setDirection(direction);
			scroller.start();
		} else {
			scroller.setDirection(direction);
		}
	}

	private void stopScrolling() {
		if (scroller != null) {
			scroller.stopRunning();
			scroller.interrupt();
			scroller = null;
		}
	}

	public void dispose() {
		stopScrolling();
		super.dispose();
	}
}
