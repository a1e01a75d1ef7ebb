/*
 * Declares a flag, readable and writable, for whether number grouping is used.
 */
package unnamed;

public interface GroupingSettings {
	void setGroupingUsed(boolean b);
	boolean isGroupingUsed();
}
