package unnamed;

/**
 * Category used by the trace logger to filter messages
 * 
 */
class TraceCategory {
	/**
	 * Owner of the category
	 */
	final TraceLogger owner;
	
	/**
	 * Description of the trace category
	 */
	String description;
	
	/**
	 * Threshold of the category
	 */
	int level;
	
	/**
	 * Creates the category
	 */
	public TraceCategory(TraceLogger owner, String description, int level) {
		// The owner is kept but not used by the methods of this class.
		this.owner = owner;
		this.description = description;
		this.level = level;
	}
	
	/**
	 * Returns the description
	 */
	public String getDescription() {
		return this.description;
	}
	
	/**
	 * Returns the threshold
	 */
	public int getLevel() {
		return this.level;
	}
}
