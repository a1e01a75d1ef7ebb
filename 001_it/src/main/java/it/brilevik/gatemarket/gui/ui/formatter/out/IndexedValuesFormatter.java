/*
 * Maps a numeric code string to a label from a fixed table, where entry i stands for code i +
 * offset.
 */
package it.brilevik.gatemarket.gui.ui.formatter.out;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class IndexedValuesFormatter extends Format {

	private String[] values;
	private int offset;

	public IndexedValuesFormatter(int pOffset, int nSize, String[] value) {
		if (value != null) {
			// Keeps nSize + 1 - pOffset labels, covering codes pOffset to nSize. With offset 1 and
			// nSize 3, three labels are kept and "2" shows values[1]. A null array leaves values
			// null, so strings pass through unchanged.
			this.values = new String[nSize + 1 - pOffset];
			for (int i = 0; i < this.values.length; i++)
				this.values[i] = value[i];
			this.offset = pOffset;
		}
	}

	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {

		if (obj == null)
			return toAppendTo.append("");

		if (obj instanceof String) {
			if (this.values != null)
				return toAppendTo.append(this.values[Integer.parseInt((String) obj) - this.offset]);
			else
				return toAppendTo.append((String) obj);
		}

		String val = obj.toString();
		
		if (val == null)
			return toAppendTo.append("");
		
		return toAppendTo.append(val);
	}

	public Object	parseObject(String source, ParsePosition pos) {
		pos.setIndex(source.length());
		return source;
	}

	public String[] getValues() {
		return values;
	}

	public int getOffset() {
		return offset;
	}
	

}
