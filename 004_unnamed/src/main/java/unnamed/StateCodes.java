/*
 * Four int state codes 0 to 3; LAST_INDEX marks the highest one.
 */
package unnamed;

class StateCodes
{
	public static final int STATE_IDLE = 0;
	public static final int STATE_OPENING = 1;
	public static final int STATE_OPEN = 2;
	public static final int STATE_CLOSING = 3;
	
	public static final int LAST_INDEX = STATE_CLOSING;
}
