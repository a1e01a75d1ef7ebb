/*
 * Combo-box cell editor that sets a radio group's selected code from a layout table, with undo
 * support. When editing starts, it remembers the cell's current CodeLabel. When editing stops, it
 * reads the committed value from model cell (2, 1) and passes both values to applyRadioChange.
 * That method sets the instance's selected code and selects table row 2. With undo support, it
 * also posts a RadioPairEdit inside one begin/end undo group on the meta UI.
 */
package ui;

import it.brilevik.gatemarket.typedef.defaults.metatype.instances.MetaRadioGroupInstance;
import it.brilevik.gatemarket.util.CodeLabel;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.undo.UndoableEdit;

class RadioGroupCellEditor extends DefaultCellEditor {
	final LayoutTable layoutTable;
	private CodeLabel oldPair;

	RadioGroupCellEditor(LayoutTable layoutTable, JComboBox itemList) {
		super(itemList);
		this.layoutTable = layoutTable;
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean r, int r3, int column2) {
		// The value is saved before editing so that stopCellEditing can give the pre-edit pair to
		// the undo edit.
		oldPair = (CodeLabel) value;
		return super.getTableCellEditorComponent(table, value, r, r3, column2);
	}

	public boolean stopCellEditing() {
		// The base result is ignored and this method always returns true. The new value is read
		// back from row 2, column 1 of the model, so the radio value is expected in that cell.
		super.stopCellEditing();

		CodeLabel newPair = (CodeLabel) (((DefaultTableModel) this.layoutTable
				.getModel()).getValueAt(2, 1));
		this.applyRadioChange(
				(MetaRadioGroupInstance) this.layoutTable.metaTypeInstanceTab
						.getMetaTypeInstance(), newPair, oldPair, true);
		return true;
	}

	final void applyRadioChange(MetaRadioGroupInstance cc, CodeLabel newPair,
			CodeLabel oldPair, boolean undoSupport) {
		UndoableEdit undoable = null;

		if (undoSupport)
			this.layoutTable.metaTypeInstanceTab.getMetaTypeUI().getMetaUI()
					.beginUndoGroup();

		// Only the code of the pair is stored on the instance, and the label is not.
		cc.setSelectedCode(newPair.getCode());

		// Row 2 is reselected after the change so the edited radio row stays highlighted.
		this.layoutTable.getSelectionModel().setSelectionInterval(2, 2);

		if (undoSupport) {
			undoable = new RadioPairEdit(this, cc, newPair, oldPair);
			this.layoutTable.metaTypeInstanceTab.getMetaTypeUI().getMetaUI()
					.postUndoableEdit(undoable);
			undoable = null;
		}

		if (undoSupport)
			this.layoutTable.metaTypeInstanceTab.getMetaTypeUI().getMetaUI()
					.endUndoGroup();

	}
}
