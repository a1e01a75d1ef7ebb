/*
 * Handles values whose parts are joined by a separator char. format swaps the domain separator for
 * the rendered one, appendOrSplit can instead split a value into parts, and joinElements builds a
 * value from parts. Both separators default to '/' and can be changed per instance.
 */
package it.brilevik.gatemarket.gui.ui.formatter.out;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;

public class SeparatedListFormatter extends Format {

	/**
	 * Public and mutable despite the constant-style names, and every method reads the current
	 * value.
	 */
	public char DOMAIN_ELEMENT_SEPARATOR = '/';
	public char RENDERED_ELEMENT_SEPARATOR = '/';

	public SeparatedListFormatter() {

	}

	public StringBuffer format(Object obj, StringBuffer toAppendTo,
			FieldPosition pos) {

		if (obj == null)
			return toAppendTo.append("");

		if (obj instanceof String) {
			appendOrSplit((String) obj, toAppendTo);
			return toAppendTo;
		}

		String val = obj.toString();

		if (val == null)
			return toAppendTo.append("");

		return toAppendTo.append(val);
	}

	public Object parseObject(String source, ParsePosition pos) {
		pos.setIndex(source.length());
		return source;
	}

	/**
	 * The mode depends on toAppendTo. When it is non-null, the converted string is appended and
	 * null is returned. When it is null, the list of parts is returned instead.
	 */
	public List appendOrSplit(String dateTime, StringBuffer toAppendTo) {

		if (toAppendTo != null) {
			toAppendTo.append(dateTime.replace(this.DOMAIN_ELEMENT_SEPARATOR,
					this.RENDERED_ELEMENT_SEPARATOR));
			return null;
		} else {
			List result = new ArrayList(5);
			int str_position = 0;
			int separatorIndex;
			// Empty inner parts are kept, but a trailing empty part is not. For example, "a//b/"
			// gives ["a", "", "b"], "/a" gives ["", "a"], and "" gives an empty list.
			while ((separatorIndex = dateTime.indexOf(
									this.DOMAIN_ELEMENT_SEPARATOR, 
									str_position)) != -1) {
				result.add(dateTime.substring(str_position, separatorIndex));
				str_position = separatorIndex + 1;
			}
			if (str_position < dateTime.length())
				result.add(dateTime.substring(str_position));
			return result;
		}

	}

	/**
	 * Reverses the split: ["a", "b"] gives "a/b" with the default separator. Each element goes
	 * through toString, so none may be null.
	 */
	public String joinElements(Object[] componentSet) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < componentSet.length; i++) {
			if (i != 0)
				sb.append(this.DOMAIN_ELEMENT_SEPARATOR);
			sb.append(componentSet[i].toString());
		}
		return sb.toString();
	}

	public void setDomainElementSeparator(char domainElemSeparator) {
		this.DOMAIN_ELEMENT_SEPARATOR = domainElemSeparator;
	}

	public void setRenderedElementSeparator(char renderedElemSeparator) {
		this.RENDERED_ELEMENT_SEPARATOR = renderedElemSeparator;
	}

	public char getDomainElementSeparator() {
		return this.DOMAIN_ELEMENT_SEPARATOR;
	}

	public char getRenderedElementSeparator() {
		return this.RENDERED_ELEMENT_SEPARATOR;
	}
}
