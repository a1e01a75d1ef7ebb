package unnamed;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/** Shows a parameter combo's items through its field's format, where the type has one. */
class ComboItemRenderer3 extends BasicComboBoxRenderer {
    final ComboBoxTextField field;

    ComboItemRenderer3(ComboBoxTextField field) {
        this.field = field;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        Object shown = value != null && field.elementFormatter != null ? field.elementFormatter.format(value) : value;
        return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
    }
}
