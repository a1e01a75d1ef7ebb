package unnamed;

/*
 * Wraps table cell (provider) value
 */
public class CellValue {
	/**
	 * Both fields start null; null selected means no selection state was given.
	 */
	public Object value = null;
	public Boolean selected = null; 
}
