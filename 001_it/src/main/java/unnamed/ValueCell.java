package unnamed;

/**
 * A table cell's value; {@link FloatValue} holds a float.
 */
class ValueCell {

	protected final Object value;

	ValueCell(Object value) {
		this.value = value;
	}
}
