/*
 * Pairs an int type code with an untyped Object value.
 */
package unnamed;

class ContextValue
{
	public int type;
	public Object value;
}
