/*
 * A table for circuit-breaker limit rows that installs its own row controller and column type,
 * parses edited cells as numbers and shows each row's message as a tooltip. When rows are deleted,
 * it first drops their editable-cell entries, whose keys start with the row key and a dot. destroy
 * runs the superclass teardown and then clears the controller and owner references.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import unnamed.TextSettings;
import unnamed.EditableColumnTable;

public class CircuitBreakerLimitsTable extends EditableColumnTable {
	
	private ColumnGroup controller;

	public CircuitBreakerLimitsTable(TableModel tm, ContainerSettings containerSettings, TextSettings textSettings) {
        super(tm, containerSettings, textSettings);
    }

	@Override
	protected RowController3 createDefaultRowController() {
		// The controller is kept in a field as well as returned, so the table holds its own
		// reference to it; destroy sets that reference back to null.
		controller = new ColumnGroup(this, this);
		return controller;
	}

	@Override
	public void destroy() {
		super.destroy();
		controller = null;
		owner = null;
	}

	/** The panel the table shows the rows of. */
	private CircuitBreakerLimitsPanel owner;

	public void setOwner(CircuitBreakerLimitsPanel owner) {
		this.owner = owner;
	}
	
	@Override
	protected TableColumn getTableColumnInstance(int one, String columnId, String columnKey) {
		
		// Each column is an AbstractSetupPanel built with the index passed as one, shown under
		// columnId and found by columnKey, and it takes its comparator from the column controller
		// for that key.
		AbstractSetupPanel col = new AbstractSetupPanel(this, one);
		col.setHeaderValue(columnId);
		col.setIdentifier(columnKey);
		col.setComparator(columnController.getComparator(columnKey));
		return col;
	}	

	@Override
	public void setSortable(String columnId, Comparator comparator) {
		super.setSortable(columnId, comparator);
		// After the superclass registers the comparator, the column's own copy is refreshed; if no
		// column exists yet for the id, the null check skips the refresh.
		AbstractSetupPanel tc = (AbstractSetupPanel) columnController.getTableColumn(columnId);
		if (tc != null) {
			tc.setComparator(columnController.getComparator(columnId));
		}
	}
	
	@Override
	protected boolean fireTableRowsDeleted(GTableModelEvent evt) {
		List deletedKeys = evt.getRowKeys();
		List delKey = new ArrayList();
		// Matching keys are collected first and removed in a second pass, so the key set is not
		// changed while it is being iterated.
		for (Iterator iter = deletedKeys.iterator(); iter.hasNext();) {
			Object rowKey = iter.next();
			for (Iterator iter2 = mapOfEditableColumn.keySet().iterator(); iter2.hasNext();) {
				String key = (String) iter2.next();
				// Keys are matched on the row key's string plus a dot, so deleting row 12 drops
				// "12.price" but keeps "123.price".
				if (key.startsWith(rowKey + ".")) {
					delKey.add(key);
				}
			}
		}
		for (Iterator iter = delKey.iterator(); iter.hasNext();) {
			String key = (String) iter.next();
			mapOfEditableColumn.remove(key);
		}		
		return super.fireTableRowsDeleted(evt);
	}

	@Override
	protected void notifyEditingStopped(ChangeEvent e) {
		TableCellEditor vce = getCellEditor();
		if (vce != null) {
			// The cast assumes the editor returns a String.
			String val = (String) vce.getCellEditorValue();
			try {
				Object cv;					
				// For example, "1.5" is stored as Double 1.5, while null or empty text stores null
				// and clears the cell.
				if ((val != null) && (val.length() > 0)) {
					cv = Double.valueOf(Double.parseDouble(val));
				} else {
					cv = null;
				}
				setValueAt(cv, editingRow, editingColumn);
			} catch (NumberFormatException nex) {
				// Text that is not a number, such as "abc", logs the stack trace and stores an
				// empty string in the cell instead.
				nex.printStackTrace();
				setValueAt("", editingRow, editingColumn);
			}
			// The editor is removed on both the success and the failure path, and removeEditor
			// also blanks its text field.
			removeEditor();
		}
	}	
	
	@Override
	public void removeEditor() {
		try {
			TableCellEditor vce = getCellEditor();
			if (vce != null) {
				// Only a DefaultCellEditor's component is cleared, and the cast assumes that
				// component is a JTextField; any failure is logged so that the superclass removal
				// still runs.
				if (vce instanceof DefaultCellEditor) {
					JTextField tf = (JTextField) ((DefaultCellEditor) vce).getComponent();
					if (tf != null) {
						tf.setText("");
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.removeEditor();
	}
	
	@Override
	public String getToolTipText(MouseEvent me) {
		StringBuffer ttt = null;
		try {
			Point p = me.getPoint();
			int r = rowAtPoint(p);
			int c = columnAtPoint(p);
			// rowAtPoint and columnAtPoint return -1 outside any cell, so no tooltip is built
			// there.
			if ((r != -1) && (c != -1)) {
				// The view row is first turned into a row key, and the message column is read from
				// the model by that key.
				Object rowKey = getRowController().convertRowViewToRowKey(r);
				String msg = (String) gTableModel.getValueAt(rowKey, BitopToolConstants.MESSAGE_COLUMN);
				if ((msg != null) && (msg.length() != 0)) {
					ttt = new StringBuffer();
					ttt.append("<html><p>");
					ttt.append("<b>Message </b>").append(msg).append("</p>");
					ttt.append("</p></html>");
				}
			}
		} catch (Exception ex) {
			// go on
		}
		// Null rather than an empty string is returned when the row has no message or when any
		// step failed, which means no tooltip is shown.
		return (ttt == null) ? null :ttt.toString();
	}	
}
