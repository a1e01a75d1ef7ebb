/*
 * Sorts check boxes by their action command strings: compare casts both arguments to JCheckBox and
 * hands them to compareByActionCommand.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.intradaytrades;

import java.util.Comparator;

import javax.swing.JCheckBox;

class ActionCommandComparator implements Comparator {
    final IntradayTradesPanel panel;

    ActionCommandComparator(IntradayTradesPanel panel) {
        this.panel = panel;
    }

    /**
     * String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
     */
    public int compareByActionCommand(JCheckBox menuItem1, JCheckBox menuItem2) {
        return menuItem1.getActionCommand().compareTo(menuItem2.getActionCommand());
    }

    @Override
    public int compare(Object o1, Object o2) {
        return this.compareByActionCommand((JCheckBox) o1, (JCheckBox) o2);
    }
}
