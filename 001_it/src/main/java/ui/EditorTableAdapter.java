/*
 * Table cell editor that edits a FunctionCall in a FunctionInstancePanel shown in a dialog. The
 * base class calls these hooks in turn: createInner, setInner to load a value, beforeEdit,
 * getValue to build the result, and afterEdit to reset.
 */
package ui;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JTable;

import unnamed.FunctionCall;

class EditorTableAdapter extends FunctionCellEditor
{
	public EditorTableAdapter(JTable table, JFrame panel)
	{
		super(table, panel);
	}

	@Override
	protected Object createInner()
	{
		// The panel is built once and then reused. Its function list and height are refreshed on
		// every call, so each edit sees the current functions. The table must be a FunctionsTable.
		if(this.inner == null)
			this.inner = new FunctionInstancePanel(this, ((FunctionsTable)this.table).getPropertiesPanel().getEditor());
		((FunctionInstancePanel)this.inner).refillFunctionList();
		((FunctionInstancePanel)this.inner).updatePreferredHeight();
		return this.inner;
	}

	@Override
	protected void setInner(Object value)
	{
		((FunctionInstancePanel)this.inner).setFunctionInstance((FunctionCall) value);
	}

	@Override
	protected Object getValue()
	{
		return ((FunctionInstancePanel)this.inner).buildFunctionInstance();
	}
	
	@Override
	protected Component getEditComponent()
	{
		return (FunctionInstancePanel)this.inner;
	}
	
	@Override
	protected boolean needsDialog()
	{
		// Always true, so this editor is always shown in a dialog.
		return true;
	}

	@Override
	protected void beforeEdit()
	{
		((FunctionInstancePanel)this.inner).focusFunctionName();
	}

	@Override
	protected void afterEdit()
	{
		((FunctionInstancePanel)this.inner).reset();
	}
}
