/*
 * Shared table cell editor for numeric cells, built on a ParsedTextField. The field shows the
 * incoming value as plain text, selects it, and commits when focus is lost. getCellEditorValue
 * returns the value parsed from the field's text through the formatter's viewing format. A focus
 * listener is added each time editing starts and is removed when editing stops or is cancelled.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

class FormattedCellEditor extends DefaultCellEditor implements FocusListener {
	/**
	 * A single editor, and so a single text field, is shared by every table that asks for one.
	 */
	private static TableCellEditor instance;

	/**
	 * The formatter only matters on the first call; a later call with a different formatter still
	 * gets the editor built the first time.
	 */
	public static synchronized TableCellEditor getInstance(final NumberFormatter2 formatter) {
		if (instance == null) {
			final ParsedTextField pf = new ParsedTextField(formatter);
			// Uses the field's current font at 9 points, with a blue line border and right
			// alignment.
			pf.setFont(pf.getFont().deriveFont(9f));
			pf.setBorder(BorderFactory.createLineBorder(Color.BLUE));
			pf.setHorizontalAlignment(SwingConstants.RIGHT);
			instance = new FormattedCellEditor(pf);
		}
		return instance;
	}

	/**
	 * @param field
	 */
	public FormattedCellEditor(final ParsedTextField field) {
		super(field);
		// Replaces the delegate that DefaultCellEditor created, so value transfer goes through
		// TextFieldEditorDelegate.
		delegate = new TextFieldEditorDelegate(this, field);
	}

	/**
	 * @param table
	 * @param value
	 * @param isSelected
	 * @param row
	 * @param column
	 * @see javax.swing.DefaultCellEditor#getTableCellEditorComponent(JTable, Object, boolean, int, int)
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		final Component ret = this.getComponent();
		// A null cell value shows as an empty field; any other value goes through the delegate,
		// which displays its String.valueOf text.
		if (value != null)
			delegate.setValue(value);
		else
			delegate.setValue("");
		// Every call adds the listener again; stopCellEditing and cancelCellEditing remove it,
		// which keeps the registrations from piling up across edits.
		ret.addFocusListener(this);
		((JTextField) ret).getCaret().setVisible(true);
		((JTextField) ret).selectAll();
		return ret;
	}

	/**
	 * @see javax.swing.DefaultCellEditor#getCellEditorValue()
	 */
	@Override
	public Object getCellEditorValue() {
		// Returns the parsed object, or null when the text does not parse. The delegate's raw-text
		// getCellEditorValue is bypassed.
		return ((ParsedTextField) this.getComponent()).getValue();
	}

	/**
	 * @param e
	 * @see FocusListener#focusGained(FocusEvent)
	 */
	@Override
	public void focusGained(FocusEvent e) {

	}

	/**
	 * @param e
	 * @see FocusListener#focusLost(FocusEvent)
	 */
	@Override
	public void focusLost(FocusEvent e) {
		// Leaving the field commits the edit instead of cancelling it.
		stopCellEditing();
	}

	/**
	 * @see javax.swing.CellEditor#stopCellEditing()
	 */
	@Override
	public boolean stopCellEditing() {
		// The listener is removed before the commit, so a focus change while the table removes the
		// editor does not re-enter stopCellEditing.
		this.getComponent().removeFocusListener(this);
		return super.stopCellEditing();
	}

	/**
	 * @see javax.swing.CellEditor#cancelCellEditing()
	 */
	@Override
	public void cancelCellEditing() {
		this.getComponent().removeFocusListener(this);
		super.cancelCellEditing();
	}

	/**
	 * Delegate that reads from and writes to the ParsedTextField directly, instead of going
	 * through a plain JTextField.
	 */
	static class TextFieldEditorDelegate extends DefaultCellEditor.EditorDelegate
	{
	  final ParsedTextField textField;
	  final FormattedCellEditor owner;

	  TextFieldEditorDelegate(FormattedCellEditor owner, ParsedTextField textField)
	  {
	    // EditorDelegate is an inner class of DefaultCellEditor, so its constructor needs an
	    // enclosing instance, supplied here as owner.
	    owner.super();
	    this.owner = owner;
	    this.textField = textField;
	  }

	  public void setValue(Object value)
	  {
	    this.textField.setValue(value);
	  }

	  public Object getCellEditorValue()
	  {
	    // Returns the raw text, e.g. "1,5" stays a String; the outer editor's own
	    // getCellEditorValue returns the parsed value instead.
	    return this.textField.getText();
	  }
	}
}
