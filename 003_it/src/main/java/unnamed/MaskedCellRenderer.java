package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;

/**
 * A renderer for table cells that shows its mask in place of every value it is given; an empty
 * cell stays empty.
 */
public class MaskedCellRenderer extends BaseCellRenderer {

	private final String mask;

	public MaskedCellRenderer(String mask) {
		super();
		this.mask = mask;
	}

	@Override
	public String getVisibleObject(Component c, Font font, int pos, Color bg, Color fg,
			Object value, Format format, int row, int column, boolean isSelected, boolean hasFocus) {
		String text = super.getVisibleObject(c, font, pos, bg, fg, value, format, row, column, isSelected, hasFocus);
		return text.length() == 0 ? text : mask;
	}
}
