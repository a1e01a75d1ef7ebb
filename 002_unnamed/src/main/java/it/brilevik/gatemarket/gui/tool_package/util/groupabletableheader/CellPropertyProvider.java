/*
 * Looks up the property of a given type for one cell, addressed by row and model column index, or
 * null when there is none.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

public interface CellPropertyProvider {
  public CellProperty getProperty(String propertyName, int row, int column);
}
