/*
 * Adapts a floating selection dialog as a JTable cell editor. When the table starts editing, the
 * cell shows a disabled "Editing..." label while the dialog is placed under the cell. The dialog
 * gets one row per defined email, pre-checked from the cell's current value. Its OK and Cancel
 * buttons report back through actionPerformed, which hides the dialog and notifies the table's
 * CellEditorListeners. The edited value is then read back from the dialog as a comma-joined
 * string. setEmailFlags must be called before editing starts, because the flags decide which rows
 * the dialog shows.
 */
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

public class EmailCellEditor implements ActionListener, TableCellEditor {
    protected EmailSelectionDialog dialog;
    protected JLabel label;
	protected EventListenerList listenerList = new EventListenerList();
	protected ChangeEvent changeEvent = new ChangeEvent(this);
	/**
	 * Number of mouse clicks needed to start editing; the constructor raises it to 2, so a single
	 * click only selects the cell.
	 */
	protected int clickCountToStart = 1;
	private boolean[] emailFlags;

    public EmailCellEditor(EmailSelectionDialog dlg) {
	label = new JLabel("Editing...");
	label.setEnabled(false);
	this.dialog = dlg;
	clickCountToStart = 2;		
	// Registering here relies on the dialog's buttons already existing, since the dialog's
	// addActionListener attaches straight to them.
	this.dialog.addActionListener(this);
    }		

    public Component getComponent() {
	return label;
    }

    public void setClickCountToStart(int count) {
	this.clickCountToStart = count;
    }

    public int getClickCountToStart() {
	return this.clickCountToStart;
    }

    public Object getCellEditorValue() { // Required
    	return dialog.getValue();
    }

    public boolean isCellEditable(EventObject eo) { // Required
		// Mouse events start editing only after enough clicks; keyboard events, any other event
		// and a null event start it at once.
		if (eo instanceof MouseEvent)
			return ((MouseEvent) eo).getClickCount() >= clickCountToStart;
		else
			return true;
    }

	public boolean shouldSelectCell(EventObject ev) {
		return true;
	}

	/**
	 * Hides the dialog before notifying, and the table then reads getCellEditorValue, which
	 * returns the checked rows joined by commas.
	 */
	public boolean stopCellEditing() {
		dialog.setVisible(false);
		fireEditingStopped();
		return true;
	}

    public void cancelCellEditing() { // Required
    	dialog.setVisible(false);
		fireEditingCanceled();
	}

    public Component getTableCellEditorComponent(final JTable table, Object value,
			       boolean isSelected,
			       final int row, final int column)
    {

	// Deferred so the dialog is placed and shown after the table has installed the returned label.
	// Example: a cell at (100, 40) with height 16, in a table at screen (300, 200), puts the
	// dialog's corner at (400, 256), just below the cell.
	SwingUtilities.invokeLater (new Runnable() {
		@Override
		public void run() {
			Rectangle rect = table.getCellRect(row, column, true);
			Point viewPos = rect.getLocation();
			Point screenPos = table.getLocationOnScreen();
			screenPos.translate(viewPos.x, viewPos.y);
			screenPos.translate(0, rect.height);
			dialog.setLocation(screenPos);

			dialog.populateRows(emailFlags);
			dialog.setValue(value);

			dialog.pack();
			dialog.setVisible(true);
		}
	});
	return label;
    }

    protected void fireEditingCanceled() {
	// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// notify those listeners that are interested in this event
		for (int i = 0; i < listeners.length; i++) {
			// Listener entries come in class/listener pairs, so the listener for a matching class
			// sits at the next index.
			if (listeners[i]==CellEditorListener.class) {
				((CellEditorListener)listeners[i+1]).editingCanceled(changeEvent);
			}
		}	
    }

    protected void fireEditingStopped() {
	// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// notify those listeners that are interested in this event
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i]==CellEditorListener.class) {
				((CellEditorListener)listeners[i+1]).editingStopped(changeEvent);
			}
		}	
    }

    public void addCellEditorListener(CellEditorListener l) {
		listenerList.add(CellEditorListener.class, l);
    }

    public void removeCellEditorListener(CellEditorListener l) {
		listenerList.remove(CellEditorListener.class, l);
    }

    @Override
	public void actionPerformed(ActionEvent arg0) {
    	String ssource = arg0.getActionCommand();
    	// Identity comparison works because the buttons' action commands are set to these same
    	// constant strings.
    	if (EmailSelectionDialog.ACTION_OK == ssource) {
			stopCellEditing();
    	} else if (EmailSelectionDialog.ACTION_CANCEL == ssource){
			cancelCellEditing();
	}
	}

	public Object getValue() {
		return dialog.getValue();
	}

	public void setEmailFlags(boolean[] emailFlags) {
		this.emailFlags = emailFlags;
	}


}
