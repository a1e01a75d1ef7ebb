/*
 * Radio-button action that, when clicked, stores the name "Normal" as the owning
 * ConditionCodePanel's selected code; getConditionCode converts it later.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class NormalConditionAction extends AbstractAction
{
    final ConditionCodePanel panel;
	NormalConditionAction(ConditionCodePanel conditioncodepanel, String s)
    {
        super(s);
        panel = conditioncodepanel;
    }

    public void actionPerformed(ActionEvent e)
    {
        panel.selectedConditionCode = "Normal";
    }
}
