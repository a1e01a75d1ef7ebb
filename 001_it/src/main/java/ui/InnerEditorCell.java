/*
 * Adapts FunctionCellEditor to edit a Condition through a ConditionPanel. Values go in with
 * setCondition and come out of buildCondition, and needsDialog always reports true. beforeEdit
 * focuses the condition, and afterEdit resets the panel.
 */
package ui;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JTable;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Condition;

public class InnerEditorCell extends FunctionCellEditor {


	public InnerEditorCell(JTable parent, JFrame parentFrame) {
		super(parent, parentFrame);
	}


	@Override
	protected Object createInner() {
		// The panel is built on first use and then reused, since afterEdit only resets it.
		if(inner == null) {
			inner = new ConditionPanel(
				this, ((ColorScheme) table).getPropertiesPanel().getEditor(), -1);
		}
		return inner;
	}

	@Override
	protected void setInner(Object value) {
		((ConditionPanel) inner).setCondition((Condition) value);
	}

	@Override
	protected Object getValue() {
		return ((ConditionPanel) inner).buildCondition();
	}

	@Override
	protected Component getEditComponent() {
		return (ConditionPanel) inner;
	}

	@Override
	protected boolean needsDialog() {
		return true;
	}

	@Override
	protected void beforeEdit() {
		((ConditionPanel) inner).focusCondition();
	}
	
	@Override
	protected void afterEdit() {
		((ConditionPanel) inner).reset();
	}
}
