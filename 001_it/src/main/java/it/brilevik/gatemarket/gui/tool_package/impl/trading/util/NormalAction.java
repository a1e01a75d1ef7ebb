package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action for the Normal radio button. Firing it writes the label "Normal" straight into the
 * panel's field, without calling setSelectedConditionCode, so no button state is changed.
 */
class  NormalAction extends AbstractAction
{
    final ConditionSelectorPanel conditionSelectorPanel;

NormalAction(ConditionSelectorPanel conditionSelectorpanel, String s)
{
    super(s);
    conditionSelectorPanel = conditionSelectorpanel;
}

public void actionPerformed(ActionEvent e)
{
    conditionSelectorPanel.selectedConditionCode = "Normal";
}

}
