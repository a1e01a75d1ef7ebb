/*
 * Contract for building grouped header cells: creating a spanning group, adding groups, and adding
 * items under a named group with row spans.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

public interface HeaderGroupHandler
{
  public CellProperty createGroup(String key, int colSpan, int rowSpan);
  public void addGroup(String description, Object value, int rowSpan, int colSpan);
  public void addGroupItem(String description, String group, int rowSpan);
  public void addItemToGroup(String description, Object value, String group, int rowSpan);
}
