/*
 * Shows a list of date patterns in a one-column table, with a label previewing one fixed moment in
 * the selected pattern. Selecting a row goes through FormatSelectionListener to applyPattern,
 * which reformats the preview into the panel's own SimpleDateFormat and fires a "DateChange"
 * property change. selectFormat and selectPattern only move the table selection and reach
 * applyPattern through the same listener. buildUi must run first, since it creates the table,
 * label and format the other methods use.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

public class DateFormatPanel extends ChooserBase {
	JPanel panel, labelPanel;

	/**
	 * Package-visible so FormatSelectionListener can read the selected row and its pattern.
	 */
	JTable table;

	private SimpleDateFormat dateFormat;

	private Date date;

	private JLabel dateLabel;

	final private static String DATE_TITLE_KEY = "FORMAT_DATE"; //$NON-NLS-1$

	public String[] dateFormatString;

	/**
	 * The given array is kept by reference and becomes the table's rows.
	 */
	public DateFormatPanel(String[] dateFormatString) {
		super(Messages2.translate(DATE_TITLE_KEY));
		this.changed = false;
		buildUi(dateFormatString);
	}

	public DateFormatPanel() {
		super(Messages2.translate(DATE_TITLE_KEY));
		this.changed = false;
		buildUi(new String[] { "dd/MM", "dd/MM/yy", "dd/MM/yyyy", "dd-MM",
				"dd-MM-yy", "dd-MM-yyyy", "dd MMM", "dd MMM yy", "dd MMM yyyy",
				"dd MMMM", "dd MMMM yy", "dd MMMM yyyy" });
	}

	public void addPropertyListener(PropertyChangeListener l) {
		addPropertyChangeListener("DateChange", l); //$NON-NLS-1$
	}

	private void buildUi(String[] dateFormatString) {
		// The preview date is taken once, so the label shows the build moment rather than a live
		// clock.
		date = Calendar.getInstance().getTime();
		dateFormat = new SimpleDateFormat();
		// This is only the starting pattern; selecting row 0 at the end of buildUi replaces it
		// with that row's pattern.
		dateFormat.applyPattern("dd/MM"); //$NON-NLS-1$
		labelPanel = new JPanel(new BorderLayout());
		dateLabel = new JLabel();
		dateLabel.setText(dateFormat.format(date));
		labelPanel.add(dateLabel, BorderLayout.CENTER);
		panel = new JPanel(new BorderLayout());
		this.dateFormatString = dateFormatString;
		table = new JTable();
		table.setBackground(UIManager.getDefaults().getColor("Label.background")); //$NON-NLS-1$
		DateFormatTableModel dateTableModel = new DateFormatTableModel(this, this.dateFormatString);
		table.setModel(dateTableModel);
		table.setShowGrid(false);
		table.getTableHeader().setReorderingAllowed(false);
		// The model reports String for its one column, so every cell uses this null-background
		// renderer and shows the table background set above.
		table.setDefaultRenderer(
			String.class, new NoBackgroundCellRenderer(this));
		// The listener is added before row 0 is selected, so that selection applies the pattern
		// and sets changed, and a new panel already reports isChanged as true.
		table.getSelectionModel().addListSelectionListener(
			new FormatSelectionListener(this));
		table.getSelectionModel().setSelectionMode(
			ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().setSelectionInterval(0, 0);
		JScrollPane scroll = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		panel.add(scroll, BorderLayout.CENTER);
	}

	/**
	 * Old and new label texts are the event values; if two patterns give the same text,
	 * PropertyChangeSupport sends nothing.
	 */
	final void applyPattern(String pattern) {
		String oldText = dateLabel.getText();
		dateFormat.applyPattern(pattern);
		String newText = dateFormat.format(date);
		dateLabel.setText(newText);
		firePropertyChange("DateChange", oldText, newText); //$NON-NLS-1$
	}

	public JComponent getComponent() {
		return panel;
	}

	public JComponent getSecondaryComponent() {
		return labelPanel;
	}

	public Object getValue() {
		// A clone, so edits by the caller do not reach the panel's format.
		return dateFormat.clone();
	}

	/**
	 * Linear search for the format's pattern: a pattern not in the list leaves the selection as it
	 * was, and null selects row 0. No scrolling happens here.
	 */
	public void selectFormat(SimpleDateFormat format) {
		if (format != null) {
			String pattern = format.toPattern();
			int index = 0;
			boolean found = false;
			while (index < dateFormatString.length && !found) {
				found = (dateFormatString[index].equals(pattern));
				if (!found) {
					index++;
				}
			}
			if (found) {
				table.getSelectionModel().setSelectionInterval(index, index);
			}
		} else {
			table.getSelectionModel().setSelectionInterval(0, 0);
		}
	}

	public boolean isChanged() {
		return changed;
	}

	/**
	 * Unlike selectFormat, an unknown pattern falls back to row 0 and a match is scrolled into
	 * view; with the default list, "dd-MM-yy" selects index 4.
	 */
	public void selectPattern(String pattern) {
		int match = -1;
		for (int i = 0; i < dateFormatString.length; i++) {
			if (dateFormatString[i].equals(pattern)) {
				match = i;
				break;
			}
		}
		if( match == -1 )
			table.getSelectionModel().setSelectionInterval(0, 0);
		else {
			table.getSelectionModel().setSelectionInterval(match, match);
			Rectangle rect = table.getCellRect(match, 0, false);
			table.scrollRectToVisible(rect);
		}
	}

	public void setValue(Object f) {
		// A value that is not a SimpleDateFormat throws ClassCastException; null selects row 0.
		selectFormat((SimpleDateFormat) f);
	}

}
