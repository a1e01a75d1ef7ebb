package unnamed;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/** Shows a market of the strategy order panel's market box by its name (a blank for none). */
class MarketComboRenderer extends BasicComboBoxRenderer {
    final StrategyOrderPanel panel;

    MarketComboRenderer(StrategyOrderPanel panel) {
        this.panel = panel;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value == null ? " " : value.toString(), index, isSelected, cellHasFocus);
        return this;
    }
}
