/*
 * Renders multi-value cells: a String containing EmirTextUtils.delimiter is shown as a bold HTML
 * link reading "N Items" instead of its raw text. Every other value goes through the inherited
 * rendering, and all cells keep the row colors from ColorizedCellRenderer.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.EmirTextUtils;

public class GroupedCellRenderer extends ColorizedCellRenderer {

	@Override
	public String getVisibleObject(Component component, Font font, int alignment, Color textColor, Color cellColor, Object currentValue, Format format, int row, int value, boolean cellRowSelected, boolean cellFocused) {
		// The link has an empty href and only marks the cell as clickable; this renderer handles
		// no click.
		if (isItemGroup(currentValue)) {
			int count = countItems((String) currentValue);
			StringBuilder builder = new StringBuilder();
			builder.append("<html><b><a href=\"\">").append(count).append(" Items").append("</a></b></html>");
			return builder.toString();
		}
		return super.getVisibleObject(component, font, alignment, textColor, cellColor, currentValue, format, row, value, cellRowSelected, cellFocused);
	}

	/**
	 * True only for String values that contain the delimiter; null and other types give false.
	 */
	private static boolean isItemGroup(Object currentValue) {
		return currentValue != null && currentValue instanceof String && ((String) currentValue).contains(EmirTextUtils.delimiter);
	}

	// Number of items = number of separators + 1
	private static int countItems(String value) {
		// Counts characters equal to Constants.semicolonSign, not occurrences of
		// EmirTextUtils.delimiter. For example, two such characters give 3.
		int count = 0;
		char[] chars = value.toCharArray();
		for (char curr : chars) {
			if (curr == Constants.semicolonSign)
				count++;
		}
		count++;
		return count;
	}

}
