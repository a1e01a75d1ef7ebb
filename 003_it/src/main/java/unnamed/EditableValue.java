/*
 * Editable cell value with a check flag, a timed state item and a text setter. It also holds the
 * column group header it sits under and that header's parent.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.ColumnGroup;

public interface EditableValue {

	public boolean isChecked();
	public void setChecked(boolean checked);
	public TimedKeyedItem getState();
	public void setState(TimedKeyedItem state);
	public void setValue(String value);
	public ColumnGroup getHeader();
	public ColumnGroup getParentHeader();
	public void setHeader(ColumnGroup currentHeader);
	public void setParentHeader(ColumnGroup parentHeader);
}
