/*
 * Ends a cell edit on an action event: reads the editor's value, then fires editing stopped.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditingStopListener2 implements ActionListener {
	final StoppableCellEditor editor;

	EditingStopListener2( StoppableCellEditor editor){
		this.editor = editor;
	}
	@Override
	public void actionPerformed(ActionEvent evt) {
		editor.getCellEditorValue();
		editor.fireEditingStopped();
	}
}
