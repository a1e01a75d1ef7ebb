/*
 * Callbacks that a table mouse adapter uses for context menus, double clicks and clicked cell
 * links.
 */
package unnamed;

public interface TableMenuListener {
    void showContextMenu( it.brilevik.gatemarket.gui.ui.table.GTable table, int x, int y);
    void onDoubleClick();
    void onCellLinkClicked( String rowId, String columnName, String[] linkInstructions);
}
