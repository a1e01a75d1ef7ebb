/*
 * Renders the market combo entries of the trades frame as text. Market values are replaced by
 * their toString() before the standard Basic renderer draws them; other values pass through
 * unchanged.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import it.brilevik.gatemarket.util.Market;

class TradesComboRenderer extends BasicComboBoxRenderer {

    final CompanySupervisorTradesFrame frame;

    TradesComboRenderer(final CompanySupervisorTradesFrame frame) {
        this.frame = frame;
    }

    public Component getListCellRendererComponent(final JList list,
                                                  final Object value, final int index, final boolean isSelected,
                                                  final boolean cellHasFocus) {
        // Handing the renderer a String fixes the label to Market.toString(); null and non-Market
        // values are left alone.
        final Object overrideValue = value instanceof Market ? ((Market) value).toString() : value;
        return super.getListCellRendererComponent(list, overrideValue, index, isSelected, cellHasFocus);
    }


} /*@jve:decl-index=0:visual-constraint="10,10"*/
