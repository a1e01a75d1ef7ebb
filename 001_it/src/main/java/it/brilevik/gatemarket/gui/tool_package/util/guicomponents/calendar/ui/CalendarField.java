package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarEditorListener;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarPopup;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.DateSelectionListener;
import it.brilevik.gatemarket.gui.util.laf.themes.ArrowButton;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * A date entry: the date as text in the field's pattern, and an arrow button that opens a calendar
 * popup below the field. Choosing a date in the popup writes it to the text; every new date is
 * reported to the CalendarListeners (event type 0). While the popup is open the field is in
 * editing state 3, otherwise in state 0.
 */
public class CalendarField extends JPanel implements DateSelectionListener {

	protected CalendarDisplay display;
	protected ArrowButton button;
	private DatePattern pattern = new DatePattern("dd/MM/yyyy");
	private CalendarStyle style = new CalendarStyle();
	private CalendarPopup popup;
	private boolean todayButton;
	private boolean weekNumbers;
	private final List calendarListeners = new ArrayList();
	private final List changeListeners = new ArrayList();
	private final List editorListeners = new ArrayList();

	public CalendarField() {
		this(10);
	}

	public CalendarField(int layout) {
		super(new BorderLayout());
		createDisplay(layout);
		button = new ArrowButton(SwingConstants.SOUTH);
		button.addActionListener(new PopupOpener(this));
		add(display, BorderLayout.CENTER);
		add(button, BorderLayout.EAST);
	}

	protected void createDisplay(int layout) {
		display = new CalendarDisplay(layout);
	}

	/** Called after each new date; tells the CalendarListeners. */
	public void onDateChanged() {
		CalendarEvent event = new CalendarEvent(this, CalendarEvent.DATE_CHANGED);
		for (int i = 0; i < calendarListeners.size(); i++)
			((CalendarListener) calendarListeners.get(i)).onCalendarEvent(event);
		if (changeListeners.isEmpty())
			return;
		Object value;
		try {
			value = getValue();
		} catch (ParseException e) {
			value = null;
		}
		CalendarChangeEvent change = new CalendarChangeEvent(this, value);
		for (int i = 0; i < changeListeners.size(); i++)
			((CalendarChangeListener) changeListeners.get(i)).valueChanged(change);
	}

	/** Shows the date in the field's pattern; null empties the field. */
	public void setDate(Date date) {
		display.setText(date == null ? "" : pattern.format(date));
		onDateChanged();
	}

	/** The date the text holds; an empty or unreadable text is a ParseException. */
	public Date getValue() throws ParseException {
		return pattern.parse(getText().trim());
	}

	public String getText() {
		return display.getText();
	}

	public void setText(String text) {
		display.setText(text);
	}

	public void setEditable(boolean b) {
		display.setEditable(b);
	}

	@Override
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		display.setEnabled(b);
		button.setEnabled(b);
	}

	/** Sets the pattern of the text; a date already shown is rewritten in the new pattern. */
	public void setDatePattern(DatePattern datePattern) {
		Date date = null;
		try {
			date = getValue();
		} catch (ParseException e) {
			// the text stays as typed
		}
		pattern = datePattern;
		popup = null;
		if (date != null)
			display.setText(pattern.format(date));
	}

	public DatePattern getDateFormat() {
		return pattern;
	}

	public void setStyle(CalendarStyle calendarStyle) {
		style = calendarStyle;
		popup = null;
	}

	public JTextField getTextField() {
		return display;
	}

	public JComponent getFieldComponent() {
		return display;
	}

	/** Whether the popup shows a Today button and the week numbers. */
	public void setDisplayOptions(boolean today, boolean weeks) {
		todayButton = today;
		weekNumbers = weeks;
		popup = null;
	}

	public void setPopupEnabled(boolean b) {
		button.setVisible(b);
	}

	public void addCalendarListener(CalendarListener l) {
		calendarListeners.add(l);
	}

	public void addChangeListener(CalendarChangeListener l) {
		changeListeners.add(l);
	}

	public void removeChangeListener(CalendarChangeListener l) {
		changeListeners.remove(l);
	}

	public void addEditorEventListener(EditorEventListener l) {
		display.addFocusListener(l);
	}

	public void addCalendarEditorListener(CalendarEditorListener l) {
		editorListeners.add(l);
	}

	private void fireState(int type) {
		EditorStateEvent event = new EditorStateEvent(this, type);
		for (int i = 0; i < editorListeners.size(); i++)
			((CalendarEditorListener) editorListeners.get(i)).stateChanged(event);
	}

	/** Opens the popup below the field on the date the text holds (today when it holds none). */
	public void showPopup() {
		if (popup == null) {
			popup = new CalendarPopup();
			popup.setResources(style);
			popup.setDateFormat(pattern);
			popup.addListener(this);
		}
		Date date = null;
		try {
			date = getValue();
		} catch (ParseException e) {
			// an unreadable text opens the popup on today
		}
		fireState(EditorStateEvent.POPUP_OPEN);
		popup.showDialog(this, new Point(0, getHeight()), date, "", true, todayButton, weekNumbers, false, false, true);
	}

	/** The text part, where a date entry UI delegate shows the date. */
	public CalendarDisplay getDateField() {
		return display;
	}

	/** The look of the calendar the field opens. */
	public CalendarStyle getAppearance() {
		return style;
	}

	public int getCalendarStyle() {
		return style.getStyle();
	}

	public int getCalendarMode() {
		return style.selectionMode;
	}

	/** Tells the field's focus listeners of the event, as if the field itself had it. */
	public void handleFocusEvent(FocusEvent e) {
		processFocusEvent(e);
	}

	/** Before a UI delegate's popup shows: the field is in its popup open state. */
	public void preparePopup() {
		fireState(EditorStateEvent.POPUP_OPEN);
	}

	/** A UI delegate's popup state (2 shown, 3 hidden): hidden leaves the field idle. */
	public void setPopupState(int state) {
		if (state == 3)
			fireState(EditorStateEvent.IDLE);
	}

	/** The popup's answer: the chosen date, or null when it was cancelled. */
	public void dateSelected(Date date) {
		if (date != null)
			setDate(date);
		fireState(EditorStateEvent.IDLE);
	}

	/** Opens the popup when the arrow button is pressed. */
	static final class PopupOpener implements ActionListener {
		private final CalendarField field;

		PopupOpener(CalendarField field) {
			this.field = field;
		}

		public void actionPerformed(ActionEvent e) {
			field.showPopup();
		}
	}
}
