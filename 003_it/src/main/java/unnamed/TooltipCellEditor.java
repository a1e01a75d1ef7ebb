package unnamed;

import javax.swing.table.TableCellEditor;

/**
 * TableCellEditor that supplies its own tooltip text
 */

public interface TooltipCellEditor extends TableCellEditor
{
	/**
	 * Null means no tip of its own.
	 */
	String getToolTipText();
}
