package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The condition shown goes; its neighbour, or none, is shown. */
class RemoveConditionListener implements ActionListener {
    final ConditionListPanel panel;

    RemoveConditionListener(ConditionListPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        int current = panel.getComponentCount() < 2 ? -1 : panel.pages.indexOf(panel.getComponent(1));
        if (current == -1) {
            return;
        }
        panel.pages.remove(current);
        if (panel.pages.isEmpty()) {
            panel.showNullPage();
        } else {
            panel.showPage(Math.min(current, panel.pages.size() - 1));
        }
    }
}
