/*
 * A renderer with a null background, so unselected cells use the owning table's background colour.
 */
package unnamed;

import javax.swing.table.DefaultTableCellRenderer;

class NoBackgroundCellRenderer extends DefaultTableCellRenderer {
	final DateFormatPanel owner;

	public NoBackgroundCellRenderer(DateFormatPanel owner) {
		super();
		this.owner = owner;
		setBackground(null);

	}
}
