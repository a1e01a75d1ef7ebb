package unnamed;

/**
 * A whole-number setting of a chart indicator (a period or window length), kept within its bounds.
 */
public class IntegerHolder {

	private final Integer value;

	public IntegerHolder(int value, int min, int max) {
		this.value = Math.max(min, Math.min(max, value));
	}

	public Integer getValue() {
		return value;
	}

	public Integer get() {
		return getValue();
	}
}
