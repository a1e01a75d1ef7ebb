package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;

/**
 * A date with up and down buttons that step it by a day. Pressing on the date opens the month
 * popup over it; dragging picks a month (above or below the popup scrolls the months), and the
 * release takes the month and year picked, keeping the day.
 */
public class DateSpinner extends JPanel {

	/** The spinner's date; the calendar field it steps is set by each StepAction before it steps. */
	static class StepModel extends SpinnerDateModel {
		void setStep(int calendarField) {
			setCalendarField(calendarField);
		}
	}

	final StepModel model = new StepModel();
	final MonthPopup mp = new MonthPopup();
	private final JLabel dateLabel = new JLabel("", SwingConstants.CENTER);
	private final DateFormat format = DateFormat.getDateInstance();
	private final List listeners = new ArrayList();

	public DateSpinner() {
		super(new BorderLayout());
		JButton up = new JButton(new StepAction(this, 1, Calendar.DAY_OF_MONTH));
		up.setText("+");
		JButton down = new JButton(new StepAction(this, -1, Calendar.DAY_OF_MONTH));
		down.setText("-");
		JPanel buttons = new JPanel(new GridLayout(2, 1));
		buttons.add(up);
		buttons.add(down);
		add(dateLabel, BorderLayout.CENTER);
		add(buttons, BorderLayout.EAST);
		dateLabel.addMouseListener(new PopupPressListener(this));
		dateLabel.addMouseMotionListener(new PopupDragListener(this));
		updateDate((Date) model.getValue());
	}

	public Date getDate() {
		return (Date) model.getValue();
	}

	public void setDate(Date date) {
		model.setValue(date);
		updateDate(date);
	}

	void updateDate(Date date) {
		dateLabel.setText(format.format(date));
	}

	public void addSelectionListener(SelectionListener l) {
		listeners.add(l);
	}

	public void removeSelectionListener(SelectionListener l) {
		listeners.remove(l);
	}

	void fireSelectionEvent(int type) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime((Date) model.getValue());
		SelectionEvent event = new SelectionEvent(this, type, calendar);
		Object[] ls = listeners.toArray();
		for (int i = 0; i < ls.length; i++)
			((SelectionListener) ls[i]).onSelection(event);
	}
}
