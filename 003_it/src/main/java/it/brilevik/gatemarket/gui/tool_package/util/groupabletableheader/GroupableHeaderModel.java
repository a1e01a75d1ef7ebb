/*
 * Contract for storing values on keyed column groups, by column index and row or by column name,
 * and for adding groups.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

public interface GroupableHeaderModel {
  public void setGroupValue(String key, Object value, int column, int row);
  public ColumnGroup getColumnGroup(String key, int column, int row);
  public void addGroup(String name, String key, int val);
  public void setGroupValueByName(String key, Object value, String column, int row);
}
