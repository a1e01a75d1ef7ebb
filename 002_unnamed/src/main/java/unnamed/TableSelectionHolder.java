/*
 * Declares getters and setters for an active flag, a CellBase model, and selected-group and header
 * CellProperty values, plus a string value that has a setter but no getter.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.CellProperty;

public interface TableSelectionHolder {
	public boolean isActive();
	public void setActive(boolean active);
	public CellBase getModel();
	public void setModel(CellBase value);
	public void setValue(String value);
	public CellProperty getSelectedGroup();
	public CellProperty getHeader();
	public void setSelectedGroup(CellProperty property);
	public void setHeader(CellProperty value);
}
