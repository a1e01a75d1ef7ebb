/*
 * Builds a BookEntry from a name, parent index and table index.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

public interface ColumnGroupFactory
{
    BookEntry createGroup(String name, int parent, int table);
}
