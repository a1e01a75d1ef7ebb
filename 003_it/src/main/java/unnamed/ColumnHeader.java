/*
 * Sortable table column that keeps a reference to the table that created it.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.SortableTableColumn;

class ColumnHeader extends SortableTableColumn {
	final ResizableColumnTable owner;

	ColumnHeader(ResizableColumnTable owner, int modelIndex) {
		super(modelIndex);
		this.owner = owner;
	}

	@Override
	public Object getIdentifier() {
		// Returns the identifier field as it is, without the header-value fallback of Swing's
		// TableColumn.
		return identifier;
	}

}
