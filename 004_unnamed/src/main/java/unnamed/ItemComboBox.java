/*
 * Extends ComboBoxCellRenderer so that drop-down entries are drawn by ItemComboRenderer, and a
 * cell holding a DescribedItem selects that item and shows its display text.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

import javax.swing.DefaultComboBoxModel;

public class ItemComboBox extends ComboBoxCellRenderer {

	public ItemComboBox(Object model) {
		super(model);
		this.setRenderer(new ItemComboRenderer(this));
	}
	

	@Override
	protected String resolveSelectedItem(Component c, Font font, int fontStyle, Color background,
			Color foreground, Object obj, Format format, int modelRow, int modelCol,
			boolean isSelected, boolean hasFocus) {
		// A DefaultComboBoxModel value yields null text.
		if ( obj instanceof DefaultComboBoxModel ) return null;
		String text;
		if ( obj instanceof DescribedItem ) {
			// The text is read back from the combo's selection after selecting, not from obj
			// itself.
			this.setSelectedItem((DescribedItem)obj);
			text = ((DescribedItem)this.getSelectedItem()).getDisplayText();
		} else {
			// Other values are cast to String: null gives null text, and any other non-String type
			// throws ClassCastException.
			text = (String)obj;
		}
		return text;
	}
}
