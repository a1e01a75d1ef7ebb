/*
 * Boxes a float into a ValueCell and unboxes it through floatValue.
 */
package unnamed;

class FloatValue extends ValueCell {
	public FloatValue(float value) {
		super(new Float(value));
	}

	public float floatValue() {
		return ((Float)value).floatValue();
	}
}
