package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Every condition goes. */
class ClearConditionsListener implements ActionListener {
    final ConditionListPanel panel;

    ClearConditionsListener(ConditionListPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        int current = panel.getComponentCount() < 2 ? -1 : panel.pages.indexOf(panel.getComponent(1));
        panel.reset();
    }
}
