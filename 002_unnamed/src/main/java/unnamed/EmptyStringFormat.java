package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Format that blanks out every value, for columns whose content must not be shown.
 */
public class EmptyStringFormat extends Format {
	public static final String EMPTY_STRING="";
	public EmptyStringFormat() {
		super();
	}
	
	/**
	 * Always appends an empty string.
	 *
	 * @param obj
	 *            the object to be formatted; ignored and may be <code>null</code>.
	 * @param toAppendTo
	 *            the output StringBuffer where the formatted String needs
	 *            to be appended.
	 * @param pos
	 *            not used.
	 */
	@Override
	public StringBuffer format(Object obj, StringBuffer toAppendTo,FieldPosition pos) {
		return toAppendTo.append(EMPTY_STRING);
	}

	@Override
	public Object parseObject(String source, ParsePosition pos) {
		// Parsing gives the text back unchanged.
		pos.setIndex(source.length());
		return source;
	}

}
