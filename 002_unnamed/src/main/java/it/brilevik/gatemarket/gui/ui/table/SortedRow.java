/*
 * Row entry whose active and removed flags are set by sorted models.
 */
package it.brilevik.gatemarket.gui.ui.table;

class SortedRow extends RowEntry
{
	boolean active = true;
	boolean removed = false;

	public SortedRow(int sortIndex, Object rowKey) {
		super(sortIndex, rowKey);
	}
}
