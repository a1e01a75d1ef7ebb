/*
 * Declares table-scoped operations to set cell values by path, rename groups and create group
 * cells.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

public interface GroupModelInterface
{
    void setCellValue(String path, Object value, int table, int column);

    BookEntry createGroupCell(String name, int order, int table);

    void setGroupName(String path, String name, int table);

    void setCellValueByKey(String path, Object value, String key, int table);
}
