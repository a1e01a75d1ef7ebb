/*
 * Action for the BTF radio button. Firing it writes the label "BTF" straight into the panel's
 * field, without calling setSelectedConditionCode, so no button state is changed here.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class  BtfAction extends AbstractAction
{
    final ConditionSelectorPanel conditionSelectorPanel;

BtfAction(ConditionSelectorPanel conditionSelectorpanel, String s)
{
    super(s);
    conditionSelectorPanel = conditionSelectorpanel;
}

public void actionPerformed(ActionEvent e)
{
    conditionSelectorPanel.selectedConditionCode = "BTF";
}

}
