package it.brilevik.gatemarket.gui.tool_package.impl.hdg.ui.req;

import it.brilevik.gatemarket.gui.tool_package.impl.hdg.basket.GTableModelKeyObj;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

import java.awt.Component;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

import unnamed.Bindings;
import unnamed.PrcCellEditor;
import unnamed.RequestCellEditor;

/**
 * Combo box cell editor for values that are requested rather than set
 * directly. The edit starts on a double click and shows the value being
 * requested, if any.
 */

@SuppressWarnings("serial")
public class ComboEditor extends DefaultCellEditor implements RequestCellEditor {
	
	SplitTable gTable;
	ComboBoxModel model;
	protected Object editingRowKey;
	protected String editingColName;
	
	protected Bindings reqEditInterface;

	public ComboEditor(SplitTable gTable, ComboBoxModel model, Bindings reqEditInterface) {
		super(new JComboBox(model));
		this.gTable = gTable;
		this.reqEditInterface = reqEditInterface;
		// Editing starts only on a double click, so a single click just selects the cell.
		setClickCountToStart(2);
	}

	/**
	 * remembers the edited row key and column name and selects the value
	 * being requested, if any.
	 */
	@Override
	public Component getTableCellEditorComponent(
		JTable table,
		Object value,
		boolean isSelected,
		int row, int column) {

		// The key and column are captured now because stopCellEditing needs them after the table
		// may have moved rows. row is a view index and is mapped to the model before the key
		// lookup.
		editingRowKey =
			gTable.getModel().getRowKey(
				gTable.getRowController().toModelRow(row));

		int modelColNum;
		// The split table's locked and scrollable parts order their columns independently. The
		// view column has to be converted by whichever of the two hosts the editor.
		if (table == gTable.getLockedTable()) {
			modelColNum = gTable.getLockedTable().convertColumnIndexToModel(column);
		} else {
			modelColNum = gTable.getScrollableTable().convertColumnIndexToModel(column);
		}
		editingColName = gTable.getModel().getColumnName(modelColNum);
		
		// A pending requested value takes precedence over the value the cell currently shows.
		Object adjustedValue = 
			((GTableModelKeyObj)gTable.getModel()).getRequestingValueFor(editingRowKey, editingColName);
		if (adjustedValue!=null) value = adjustedValue;
		adjustedValue=null;
		((JComboBox) editorComponent).setSelectedItem(value);
		// The combo selection and the delegate value are set together so the editor reports the
		// same value that is shown.
		delegate.setValue(value);
		return editorComponent;
	}

	/**
	 * Stops editing through the shared request-aware stop logic.
	 */
	@Override
	public boolean stopCellEditing() {
		// Stopping goes through the shared request logic, using the key and column remembered when
		// editing started.
		return PrcCellEditor.stopEditing(
				editingRowKey, 
				editingColName, 
				reqEditInterface, 
				gTable.getModel(), 
				this);
	}

	/**
	 * Just call the super.
	 */
	@Override
	public boolean suxStopCellEditing() {
		// suxStopCellEditing and suxCancelCellEditing give plain DefaultCellEditor behaviour
		// without going through the request logic in stopCellEditing.
		return super.stopCellEditing();
	}

	/**
	 * call the super
	 */
	@Override
	public void suxCancelCellEditing() {
		super.cancelCellEditing();
	}
}
