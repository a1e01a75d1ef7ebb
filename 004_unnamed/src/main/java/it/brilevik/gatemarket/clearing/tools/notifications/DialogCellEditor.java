package it.brilevik.gatemarket.clearing.tools.notifications;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

/**
 * Table cell editor that shows a disabled placeholder label in the cell and edits the value
 * through a separate dialog; the dialog's OK and Cancel actions end or cancel the edit.
 */
public class DialogCellEditor implements ActionListener, TableCellEditor {

	protected NotificationsDialog dialog;
	protected JLabel label;
	protected EventListenerList listenerList = new EventListenerList();
	protected ChangeEvent changeEvent = new ChangeEvent(this);
	/**
	 * Default of one click, but the constructor raises it to two.
	 */
	protected int clickCountToStart = 1;
	/**
	 * Per-entry flags handed to the dialog each time editing starts; stays null until setValidity
	 * is called.
	 */
	private boolean[] validity;

	/**
	 * Constructs a {@code DialogCellEditor} that edits the cell through the given dialog.
	 */
	public DialogCellEditor(NotificationsDialog dial) {
		label = new JLabel("Editing...");
		label.setEnabled(false);
		dialog = dial;
		
		// we want to start dialog on 2nd click
		clickCountToStart = 2;
		
		// Registers for the dialog's OK/Cancel actions so closing the dialog ends editing; every
		// editor built on the same dialog receives them.
		dial.addActionListener(this);
	}

	/**
	 * Retrieves the disabled placeholder label shown in the cell while the dialog is open.
	 * This component is returned by the
	 * {@link #getTableCellEditorComponent getTableCellEditorComponent} method.
	 *
	 * @return the placeholder label shown in the cell
	 */
	public Component getComponent() {
		return label;
	}

	/**
	 * Specifies the number of clicks required to start editing for the table
	 * cell.
	 *
	 * @param count
	 *            an integer specifying the number of clicks required to start
	 *            editing
	 * @see #getClickCountToStart
	 */
	public void setClickCountToStart(int count) {
		clickCountToStart = count;
	}

	/**
	 * Returns the number of clicks required to start editing for the table cell.
	 *
	 * @return the number of clicks required to start editing
	 */
	public int getClickCountToStart() {
		return clickCountToStart;
	}

	/**
	 * Invokes the dialog's {@code getValue} method.
	 * 
	 * See {@code CellEditor} for a class description.
	 * 
	 * @return the value of the dialog selection
	 */
	public Object getCellEditorValue() {
		return dialog.getValue();
	}

	/**
	 * See {@code CellEditor} for a description of {@code isCellEditable(EventObject anEvent)} method.
	 * 
	 * @param anEvent
	 *            event beeing fired for this editor
	 * @return true if the event is not a mouse event or has enough clicks to start editing
	 */
	public boolean isCellEditable(EventObject anEvent) {
		if (anEvent instanceof MouseEvent) {
			// A double click is needed by default; keyboard and programmatic events always start
			// editing.
			return ((MouseEvent) anEvent).getClickCount() >= clickCountToStart;
		}
		return true;
	}

	/**
	 * Always returns {@code true}. See {@code CellEditor} for a description of
	 * {@code shouldSelectCell(EventObject anEvent)} method.
	 * 
	 * @param anEvent
	 *            event beeing fired for this editor
	 * @return True
	 */
	public boolean shouldSelectCell(EventObject anEvent) {
		return true;
	}

	public boolean stopCellEditing() {
		// Hides the dialog before notifying listeners, so the table reads the value while the
		// dialog is already closed.
		dialog.setVisible(false);
		fireEditingStopped();
		return true;
	}

	public void cancelCellEditing() {
		dialog.setVisible(false);
		fireEditingCanceled();
	}

	/**
	 * Replace cell editor with dialog panel 
	 */
	public Component getTableCellEditorComponent(final JTable table, final Object value,
			boolean isSelected, final int row, final int column) {

		// Deferred so the table finishes installing the editor first; getLocationOnScreen needs
		// the table to be showing.
		SwingUtilities.invokeLater(() -> {
			final Rectangle rect = table.getCellRect(row, column, true);
			Point location = rect.getLocation();
			Point tableLocation = table.getLocationOnScreen();
			
			// Replaces the cell-relative point from the line above with the table's screen origin,
			// which the translations below then offset.
			location = tableLocation.getLocation();
			location.translate(rect.x, rect.y);
			// Moves down by one cell height so the dialog opens just under the edited cell instead
			// of covering it.
			location.translate(0, rect.height);
			
			dialog.setLocation(location);
			dialog.setValidity(validity);
			
			dialog.setValue(value);
			// Packed after the value is set so the dialog size fits the new content.
			dialog.pack();

			dialog.setVisible(true);
		});
		
		return label;
	}

	/*
	 * Notify the listeners that the cell has been canceled
	 */
	protected void fireEditingCanceled() {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// The listener array holds class/listener pairs, so a class entry at i is followed by its
		// listener at i + 1.
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i] == CellEditorListener.class) {
				((CellEditorListener) listeners[i + 1]).editingCanceled(changeEvent);
			}
		}
	}

	/*
	 * Notify the listeners that the cell has been stopped
	 */
	protected void fireEditingStopped() {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i] == CellEditorListener.class) {
				((CellEditorListener) listeners[i + 1]).editingStopped(changeEvent);
			}
		}
	}
	
	/*
	 * Manage listeners
	 */
	public void addCellEditorListener(CellEditorListener l) {
		listenerList.add(CellEditorListener.class, l);
	}

	public void removeCellEditorListener(CellEditorListener l) {
		listenerList.remove(CellEditorListener.class, l);
	}
	
	/**
	 * Manage dialog buttons ok/cancel 
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		final String actionCommand = actionEvent.getActionCommand();
		
		// Compares by identity, so only the exact constant string objects match; an equal string
		// built elsewhere matches neither branch and is ignored.
		if (NotificationsDialog.ACTION_OK == actionCommand) {
			stopCellEditing();
		} else if (NotificationsDialog.ACTION_CANCEL == actionCommand) {
			cancelCellEditing();
		}
	}

	public Object getValue() {
		return dialog.getValue();
	}

	public void setValidity(boolean[] validity) {
		this.validity = validity;
	}
	

}
