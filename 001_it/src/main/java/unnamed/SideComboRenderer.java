package unnamed;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/** Shows a strategy leg's side (Strategy.BUY, SELL) as B or S in the side editor. */
class SideComboRenderer extends BasicComboBoxRenderer {
    final StrategyOrderPanel panel;

    SideComboRenderer(StrategyOrderPanel panel) {
        this.panel = panel;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        String text = Strategy.sideName((Integer) value);
        setText(text.length() == 0 ? " " : text);
        return this;
    }
}
