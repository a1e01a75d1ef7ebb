package it.brilevik.gatemarket.gui.ui.formatter.out;

public interface GroupingUsable {
	/**
	 * @return Returns the groupingUsed.
	 */
	public boolean isGroupingUsed();

	/**
	 * @param groupingUsed The groupingUsed to set.
	 */
	public void setGroupingUsed(boolean groupingUsed);
}
