package unnamed;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/** Shows a strategy leg's instrument type (Strategy.TYPE_*) by its name (Call, Put, Future) in the type editor. */
class TypeComboRenderer extends BasicComboBoxRenderer {
    final StrategyOrderPanel panel;

    TypeComboRenderer(StrategyOrderPanel panel) {
        this.panel = panel;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // An empty text would collapse the row.
        String text = Strategy.typeName((Integer) value);
        setText(text.length() == 0 ? " " : text);
        return this;
    }
}
