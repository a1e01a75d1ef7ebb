/*
 * A column group whose first constructor argument is always the fixed "icon".
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

public class GroupableIconHeader extends ColumnGroup {
	
	public GroupableIconHeader(String name, String key) {
		super ("icon", name, key);
	}

}
