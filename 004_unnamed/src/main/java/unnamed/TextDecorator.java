/*
 * Renders a cell as its value joined to a fixed text by one space, with the text first when prefix
 * is true and last otherwise. A null value shows as an empty string.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;

public class TextDecorator extends BaseCellRenderer {
	private String text;
	private boolean prefix;

	public TextDecorator(String text) {
		this(text, false);
	}

	public TextDecorator(String text, boolean prefix) {
		this.text = text;
		this.prefix = prefix;
	}

	@Override
	public String getVisibleObject(Component table,
			Font font, int defaultAlignment, Color foreground,
			Color rowBackground, Object value, Format format,
			int row, int column, boolean rowIsSelected,
			boolean focusOutsideEditor) {
		StringBuilder result;
		if (value != null) {
			// The column format runs before the text is added: value 12 and text "EUR" give "12
			// EUR", or "EUR 12" with prefix set.
			if (format != null)
				value = format.format(value);
			result = (prefix ? new StringBuilder().append(text).append(" ").append(value) :
					new StringBuilder().append(value).append(" ").append(text));
		} else
			result = new StringBuilder().append("");

		return result.toString();
	}

}
