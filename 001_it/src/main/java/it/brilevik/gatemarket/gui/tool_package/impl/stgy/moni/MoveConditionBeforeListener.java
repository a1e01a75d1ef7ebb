package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The condition shown moves one place up. */
class MoveConditionBeforeListener implements ActionListener {
    final ConditionListPanel panel;

    MoveConditionBeforeListener(ConditionListPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        int current = panel.getComponentCount() < 2 ? -1 : panel.pages.indexOf(panel.getComponent(1));
        if (current > 0) {
            panel.pages.add(current - 1, panel.pages.remove(current));
            panel.showPage(current - 1);
        }
    }
}
