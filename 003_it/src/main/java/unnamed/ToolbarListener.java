/*
 * Callbacks behind toolbar filter and select-all buttons, and whether filtering appears.
 */
package unnamed;

public interface ToolbarListener {
	
	public void onFilterClick();
	public void onSelectAll();
	public boolean isFilterEnabled();

}
