/*
 * Reports a cell's side: ASK (TRUE), BID (FALSE) or null.
 */
package unnamed;

public interface BsSideProvider {
	public static final Boolean ASK = Boolean.TRUE;
	public static final Boolean BID = Boolean.FALSE;
	
	public Boolean getSide(Object rowObject, String columnObject);
}
