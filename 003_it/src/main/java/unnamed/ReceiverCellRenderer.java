package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

import javax.swing.DefaultComboBoxModel;

/**
 * Renders a row's own choice list (the sub-accounts of a position, a delta row's market) as a combo showing the item the cell holds: unlike
 * ComboBoxCellRenderer, the cell holds the chosen item itself, not its index.
 */
public class ReceiverCellRenderer extends ComboBoxCellRenderer {

	public ReceiverCellRenderer(Object model) {
		super(model);
	}

	@Override
	protected String resolveSelectedItem(Component component, Font font, int style, Color bg, Color fg, Object value, Format formatter, int row, int column, boolean selected, boolean focused) {
		if (value instanceof DefaultComboBoxModel)
			return null;
		return value == null ? null : value.toString();
	}
}
