package unnamed;

/**
 * Turns FIX field values back into the display labels of the order panels: of the labels a
 * panel's combo offers, the one FixValueEncoder encodes to the value.
 */
public class FieldFormatter {

	/**
	 * Returns the label among labels that stands for value of the FIX field fieldName; a value no
	 * label stands for is returned unchanged.
	 */
	public static String decode(String fieldName, String value, Object[] labels) {
		for (Object label : labels) {
			String text = String.valueOf(label);
			if (text.equals(value) || value.equals(FixValueEncoder.encode(fieldName, text)))
				return text;
		}
		return value;
	}
}
