package unnamed;

import javax.swing.JScrollPane;

/**
 * The scroll pane of an info panel's table.
 */
class GInfoScrollPane extends JScrollPane {
	GInfoScrollPane(GInfoPanel panel, EditableColumnTable table) {
		super(table);
	}
}
