/*
 * Wraps one mutable int in a serializable object whose toString prints just the number.
 */
package unnamed;

import java.io.Serializable;

public class IntValue implements Serializable {

	private static final long serialVersionUID = 5674499209490559383L;

	public int value;
	
	
	public IntValue(int i) {
		value = i;
	}
	
	
	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
