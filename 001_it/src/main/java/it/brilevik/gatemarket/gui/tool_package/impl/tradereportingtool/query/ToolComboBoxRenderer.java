/*
 * Draws combo entries as their toString text through the basic renderer; a null value is passed on
 * as null, which the basic renderer shows as empty text.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.ComboItem;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Every item must be a ComboItem or null, because any other type throws a ClassCastException.
 */
class ToolComboBoxRenderer extends BasicComboBoxRenderer {
    final OTCDetailsToolFrame this$0;

    ToolComboBoxRenderer(OTCDetailsToolFrame frame) {
        super();
        this$0 = frame;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                  boolean cellHasFocus) {
        // index is -1 when the closed combo's display area is painted rather than a list row; the
        // conversion is the same.
        ComboItem ci = (ComboItem) value;
        return super.getListCellRendererComponent(list, ci == null ? null : ci.toString(), index, isSelected, cellHasFocus);
    }
}
