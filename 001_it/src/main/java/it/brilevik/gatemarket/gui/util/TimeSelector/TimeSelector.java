package it.brilevik.gatemarket.gui.util.TimeSelector;

import it.brilevik.gatemarket.gui.util.TimeField;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

import unnamed.ValueListener3;

/**
 * A panel with a time field: its text is read in the format set, and each time it changes the
 * listeners get it as a date. canNullValue lets the field stay empty (the date is then null).
 */
public class TimeSelector extends JPanel implements ValueListener3 {

	private final boolean canNullValue;

	private final TimeField field;

	private final List listeners = new ArrayList();

	private SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

	public TimeSelector(boolean canNullValue) {
		super(new BorderLayout());
		this.canNullValue = canNullValue;
		field = createPanel(true);
		field.addListener(this);
		add(field, BorderLayout.CENTER);
	}

	protected TimeField createPanel(boolean showShortCut) {
		return new TimeField(true, null, new ToolIdentifier());
	}

	public void addTimeSelectionListener(TimeSelectionListener listener) {
		listeners.add(listener);
	}

	public void setFormat(String pattern) {
		format = new SimpleDateFormat(pattern);
	}

	public void setTimeText(String text) {
		field.setText(text);
	}

	public String getTimeText() {
		return field.getText();
	}

	public void valueChanged(String value) {
		Date date = null;
		if (value != null && value.trim().length() > 0) {
			try {
				date = format.parse(value);
			} catch (ParseException e) {
				return;
			}
		} else if (!canNullValue) {
			return;
		}
		for (Iterator i = listeners.iterator(); i.hasNext();)
			((TimeSelectionListener) i.next()).onDateChanged(date);
	}
}
