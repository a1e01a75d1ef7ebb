/*
 * A FunctionCellEditor whose inner editor is an AdapterCellEditor from ParamUiFactory, built for
 * the TypeDefinition at (1,1) of the table's model, the cell that holds the Type value in
 * CheckerPropertyTable. Values go into the adapter as text and come back through
 * getCellEditorValue, and needsDialog delegates to isCellEditable2.
 */
package ui;

import edit.StgyEditor;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import it.brilevik.gatemarket.typedef.TypeDefinition;
import unnamed.AdapterCellEditor;
import unnamed.ParamUiFactory;

class TextCellEditor2 extends FunctionCellEditor {


	private StgyEditor stgyEditor;

	
	public TextCellEditor2(JTable parent, StgyEditor stgyEditor) {
		super(parent, stgyEditor.getEditFrame());
		this.stgyEditor = stgyEditor;
	}

	@Override
	protected Object createInner() {
		// Reads the type anew on every call, so the editor matches the type selected when
		// createInner runs.
		TypeDefinition param = (TypeDefinition)
			(((DefaultTableModel) table.getModel()).getValueAt(1, 1));
		AdapterCellEditor adapterCellEditor = ParamUiFactory.createCellEditor
			(param, false, stgyEditor.getService(), stgyEditor.getToolUnit(),
			stgyEditor.getToolID(), refFrame);
		param = null;
		return adapterCellEditor;
	}

	@Override
	protected void setInner(Object value) {
		((AdapterCellEditor) inner).getAdapter().setText((String) value);
	}

	@Override
	protected Object getValue() {
		return ((AdapterCellEditor) inner).getCellEditorValue();
	}

	@Override
	protected Component getEditComponent() {
		return ((AdapterCellEditor) inner).getAdapter().getEditorComponent();
	}

	@Override
	protected boolean needsDialog() {
		return ((AdapterCellEditor) inner).isCellEditable2();
	}

	@Override
	protected void beforeEdit() {
		((AdapterCellEditor) inner).getAdapter().activate();
	}

	@Override
	protected void afterEdit() {
		// Discards the inner editor after each edit, so the next one built reflects the type
		// selected then.
		inner = null;
	}
}
