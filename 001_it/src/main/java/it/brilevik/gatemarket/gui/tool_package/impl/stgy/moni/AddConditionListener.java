package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** A new, empty condition after the one shown (the first when none is), shown. */
class AddConditionListener implements ActionListener {
    final ConditionListPanel panel;

    AddConditionListener(ConditionListPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        int current = panel.getComponentCount() < 2 ? -1 : panel.pages.indexOf(panel.getComponent(1));
        panel.pages.add(current + 1, new CondEditPanel(null, panel, panel.service, panel.unit, panel.toolId, panel.parentForWarns));
        panel.showPage(current + 1);
    }
}
