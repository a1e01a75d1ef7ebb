package unnamed;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * The editor of a docking view's tab title: a text field whose value is the new title text.
 */
class TitleCellEditor extends DefaultCellEditor {

	TitleCellEditor() {
		super(new JTextField());
	}
}
