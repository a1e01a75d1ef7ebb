/*
 * Supplies one shared cell editor for recovery-attempt cells, created lazily under the class lock
 * on the first getInstance call. The editor's field is a ConstrainedTextField built on the number
 * formatter registered for type 2, with "NA" set as its empty value. The editor also registers as
 * that field's focus listener, although both focus handlers do nothing.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.connectionmonitoring;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.typedef.TypeRegistry;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class RecoveryAttemptsCellEditor extends DefaultCellEditor implements FocusListener {

	private static RecoveryAttemptsCellEditor editor;
	
	public static synchronized RecoveryAttemptsCellEditor getInstance() {
		if (editor == null) {
			NumberFormatter2 formatter = (NumberFormatter2)TypeRegistry.getInstance().getType(2).getFormatter();
			JTextField component = new ConstrainedTextField(formatter);
			((TPFormattedTextField)component).setEmptyValue("NA");
			editor = new RecoveryAttemptsCellEditor(component);
		}
		return editor;
	}
	
	private RecoveryAttemptsCellEditor(JTextField component) {
		super(component);
		component.addFocusListener(this);
	}

	@Override
	public void focusGained(FocusEvent e) {}
	@Override
	public void focusLost(FocusEvent e) {}
}
