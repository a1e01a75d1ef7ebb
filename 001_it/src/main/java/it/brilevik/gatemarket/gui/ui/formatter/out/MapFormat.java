package it.brilevik.gatemarket.gui.ui.formatter.out;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Formats a map held as a string of entries, each written as entry prefix, key, key-value
 * separator, value and entry suffix (by default "{key=value}{key=value}"). Each key and value is
 * shown through its own format, and each entry is shown between RENDERED_ENTRY_SEP_START and
 * RENDERED_ENTRY_SEP_END, e.g. "[key: value] [key: value]".
 */
public class MapFormat extends Format {

	public char RENDERED_ENTRY_SEP_START = '[';
	public char RENDERED_ENTRY_SEP_END = ']';

	private char entryPrefix = '{';
	private char entrySuffix = '}';
	private char keyValueSeparator = '=';
	private Format keyFormat;
	private Format valueFormat;

	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
		if (obj == null) {
			return toAppendTo;
		}
		String source = obj.toString();
		int start = source.indexOf(entryPrefix);
		if (start == -1) {
			// not a map string: shown as it is
			return toAppendTo.append(source);
		}
		boolean first = true;
		while (start != -1) {
			int end = source.indexOf(entrySuffix, start + 1);
			if (end == -1) {
				end = source.length();
			}
			String entry = source.substring(start + 1, end);
			int sep = entry.indexOf(keyValueSeparator);
			String key = sep == -1 ? entry : entry.substring(0, sep);
			String value = sep == -1 ? "" : entry.substring(sep + 1);
			if (!first) {
				toAppendTo.append(' ');
			}
			first = false;
			toAppendTo.append(RENDERED_ENTRY_SEP_START);
			toAppendTo.append(keyFormat != null ? keyFormat.format(key) : key);
			toAppendTo.append(": ");
			toAppendTo.append(valueFormat != null ? valueFormat.format(value) : value);
			toAppendTo.append(RENDERED_ENTRY_SEP_END);
			start = end < source.length() ? source.indexOf(entryPrefix, end + 1) : -1;
		}
		return toAppendTo;
	}

	/**
	 * The map string is kept as it is.
	 */
	public Object parseObject(String source, ParsePosition pos) {
		pos.setIndex(source.length());
		return source;
	}

	public void setKeyFormat(Format keyFormat) {
		this.keyFormat = keyFormat;
	}

	public void setValueFormat(Format valueFormat) {
		this.valueFormat = valueFormat;
	}

	public char getEntryPrefix() {
		return entryPrefix;
	}

	public void setEntryPrefix(char entryPrefix) {
		this.entryPrefix = entryPrefix;
	}

	public char getEntrySuffix() {
		return entrySuffix;
	}

	public void setEntrySuffix(char entrySuffix) {
		this.entrySuffix = entrySuffix;
	}

	public char getKeyValueSeparator() {
		return keyValueSeparator;
	}

	public void setKeyValueSeparator(char keyValueSeparator) {
		this.keyValueSeparator = keyValueSeparator;
	}

	public void setRenderedEntrySepStart(char c) {
		RENDERED_ENTRY_SEP_START = c;
	}

	public void setRenderedEntrySepEnd(char c) {
		RENDERED_ENTRY_SEP_END = c;
	}
}
