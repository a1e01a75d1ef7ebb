package it.brilevik.gatemarket.gui.ui.formatter.out;

/**
 * Plain mutable holder for the grouping flag; it starts as false.
 */
public class GroupingFlagHolder implements GroupingUsable {

	private boolean groupingUsed = false;
	
	public GroupingFlagHolder() {	
	}

	/**
	 * @return Returns the groupingUsed.
	 */
	public boolean isGroupingUsed() {
		return groupingUsed;
	}
	/**
	 * @param groupingUsed The groupingUsed to set.
	 */
	public void setGroupingUsed(boolean groupingUsed) {
		this.groupingUsed = groupingUsed;
	}
}
