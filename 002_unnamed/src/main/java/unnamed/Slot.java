package unnamed;

/**
 * Pairs a type code with a value.
 */
class  Slot {

	public int type;
	public Object value;
}
