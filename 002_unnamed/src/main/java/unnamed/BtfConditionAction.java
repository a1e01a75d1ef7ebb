/*
 * Radio-button action that, when clicked, stores the name "BTF" as the owning ConditionCodePanel's
 * selected code without converting it.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class BtfConditionAction extends AbstractAction
{
    final ConditionCodePanel panel;

	BtfConditionAction(ConditionCodePanel conditioncodepanel, String s)
    {
        super(s);
        panel = conditioncodepanel;
    }

    public void actionPerformed(ActionEvent e)
    {
        panel.selectedConditionCode = "BTF";
    }
}
