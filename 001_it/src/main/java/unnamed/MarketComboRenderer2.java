/*
 * Shows each combo entry by the name of its Member2 value. A null value or a null name falls back
 * to two spaces.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

class MarketComboRenderer2 extends BasicComboBoxRenderer {

	final ServerSelectionDialog dialog;

    MarketComboRenderer2(ServerSelectionDialog dialog) {
		super();
        this.dialog = dialog;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The base call sets the row's colours from isSelected, but it is passed the renderer's
        // own focus state instead of cellHasFocus.
        super.getListCellRendererComponent(list, value, index, isSelected, this.hasFocus());
        final String text = value == null ? null : ((Member2) value).getName();
        if (text != null) {
            setText(text);
        } else {
            setText("  ");
        }
        return this;
    }
}
