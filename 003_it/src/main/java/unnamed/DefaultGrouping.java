package unnamed;

/**
 * Class that implements default grouping.
 * In this case, it just turns grouping on,
 * or turns it off...
 *  
 *
 */
public class DefaultGrouping implements GroupingSupport {
	private boolean m_GroupingUsed = false;
	
	/**
	 * @param enabled the enabled to set
	 */
	@Override
	public void setGroupingUsed(boolean enabled) {
			// This value is only stored and read back, and nothing else changes with it.
			m_GroupingUsed = enabled;
	}
	
	
	/**
	 * @return the groupingEnabled
	 */
	@Override
	public boolean isGroupingUsed() {
		return m_GroupingUsed;
	}

}
