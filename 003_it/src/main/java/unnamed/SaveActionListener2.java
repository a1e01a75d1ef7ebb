/*
 * Collects the edit panel's values when OK is pressed, encodes them as the one-letter and
 * date-string codes the tool takes, passes them to the tool's changeGiveOutParameters and then
 * closes the dialog. Market, deliver member and client code come from the constructor, not from
 * the panel's widgets, which are read-only there.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.automaticgiveup.AutomaticGiveUpTool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

class SaveActionListener2 implements ActionListener
{
    final String defaultMember;
    final String marketId;
    final String deliverAbiCode;
    final String clientCode;
    final GiveUpEditPanel panel;

    SaveActionListener2(GiveUpEditPanel panel, String defaultMember, String marketId, String deliverAbiCode, String clientCode)
    {
        this.panel = panel;
        this.defaultMember = defaultMember;
        this.marketId = marketId;
        this.deliverAbiCode = deliverAbiCode;
        this.clientCode = clientCode;
    }

    public void actionPerformed(ActionEvent e)
    {
        String accountType, rectifyPos, abiCode, descCode;
        // The localized HOUSE label maps to "P" and any other selection to "C", the reverse of the
        // mapping used when the panel was built.
        if (panel.accTypeComboBox.getSelectedItem().equals(ResourceBundleRegistry.getString(panel.tool.getToolUnit().getToolId(), "HOUSE")))
            accountType = "P";
        else
            accountType = "C";

        if (panel.yRectPosButton.isSelected())
            rectifyPos = "Y";
        else
            rectifyPos = "N";

        Date actDate = null;
        Date inactDate = null;

        actDate = panel.actDateField.getDate();
        // The formatted string has the same yyyyMMdd form as origActDate, so the comparison below
        // finds an unchanged date.
        String newActDate = panel.formatter.format(actDate);

        //an unchanged date is sent as "0"
        if (panel.origActDate.equals(newActDate))
            newActDate = "0";

        String newInactDate;
        // An unticked box sends "0", the same value as an unchanged date; a ticked box goes
        // through the same unchanged-date check as the activation date.
        if (panel.inactDateCheckBox.isSelected())
        {
            inactDate = panel.inactDateField.getDate();
            newInactDate = panel.formatter.format(inactDate);

            if (panel.origInactDate.equals(newInactDate))
                newInactDate = "0";
        }
        else
        {
            newInactDate = "0";
        }
        //get the id, not the desc
        abiCode = defaultMember;
        // Falls back to the default member when nothing is selected; otherwise the selected item's
        // id is sent, not its description.
        if (panel.abiComboBox.getSelectedItem() != null)
            abiCode = ((ItemColumnValue) panel.abiComboBox.getSelectedItem()).getItem().getId();

        descCode = panel.descCodeTextField.getText();
        ((AutomaticGiveUpTool) panel.tool).changeGiveOutParameters(marketId, deliverAbiCode,
                                                                   accountType, clientCode, abiCode, rectifyPos, descCode, newActDate, newInactDate, panel.shareWithReceiver.isSelected() ? "Y" : "N", 0, false);

        // The dialog is closed only after the tool call returns, so an exception there leaves it
        // open.
        panel.owner.closeDialog();
    }
}
