/*
 * Marks whether a TablePanel holds a scrolled GTable or a SplitTable.
 */
package unnamed;

enum TableContainerType {
	NORMAL , 
	SPLITTED; 

	public static TableContainerType[] copyValues() {
		return values().clone();
	}

	public static TableContainerType fromString(String name) {
		return Enum.valueOf(TableContainerType.class, name);
	}
}
