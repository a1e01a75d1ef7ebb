package unnamed;

/**
 * A value tagged with an integer type code.
 */
class TypedValue
{
	public int type;
	public Object value;
}
