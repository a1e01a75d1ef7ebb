/*
 * A Runnable that puts keyboard focus in a cell editor's text field and moves the caret to the
 * start; the callback is only stored.
 */
package ui;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

class FocusTextFieldTask implements Runnable {
		final KeyAddCallback callback;
		private final TableCellEditor cellEditor;

		FocusTextFieldTask(KeyAddCallback  _callback, TableCellEditor parentEditor) {
			callback = _callback;
			cellEditor = parentEditor;
		}
		
		@Override
		public void run() {
			
				// Requires a DefaultCellEditor whose component is a JTextField, otherwise the
				// casts throw ClassCastException.
				JTextField aField = (JTextField) ((DefaultCellEditor) cellEditor).getComponent();
				aField.requestFocus();
				aField.setCaretPosition(0);

		}
	}
