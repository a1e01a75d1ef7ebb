/*
 * Defines five log levels, each pairing a number from 0 to 4 with a display label that toString
 * returns, and looks them up by constant name or by number.
 */
package unnamed;

public enum ComponentLogLevel {

	ERROR(0,"Error"),
	
	WARNING(1,"Warning"),
	
	INFO(2, "Info"),
	
	DEBUG(3, "Debug"),
	
	DETAIL(4, "Detail");
	
	private int level;
		
	private String label;
	
	public static ComponentLogLevel[] copyValues() {
		return values().clone();		
	}
	
	public static ComponentLogLevel byName(final String name) {
		return Enum.valueOf(ComponentLogLevel.class, name);
	}
	
	private ComponentLogLevel(int level, String label) {
		this.level = level;
		this.label = label;
	}

	public int getLevel() {
		return level;
	}

	public String getLabel() {
		return label;
	}
	
	
	@Override
	public String toString() {
		return this.label;
	}
	
	/**
	 * Scans a copy of the constants in order and returns null when no level has that number, as
	 * for 7.
	 */
	public static ComponentLogLevel byLevel(int levelId) {
		for (ComponentLogLevel level : copyValues()) {
			if(level.level == levelId) {
				return level;
			}
		}
		
		return null;		
	}
}
