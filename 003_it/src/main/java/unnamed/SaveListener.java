package unnamed;

import it.brilevik.gatemarket.clearing.tools.subaccounts.SubAccountsTool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

/**
 * Questa classe rappresenta un listener associato al bottone save dell'action panel. 
 */
class SaveListener implements ActionListener
{
    final String marketId;
    final String memberCode;
    final SubAccountPanel2 panel;

    SaveListener(SubAccountPanel2 subaccountpanel2, String s, String s1)
    {
        panel = subaccountpanel2;
        marketId = s;
        memberCode = s1;
    }

    /**
     * Questo metodo descrive l'azione che deve essere compiuta quando L'azione è lanciat.
     * L'azione compiuta è l'invio a "subaccount tool" dei dati del subaccount, seguito
     * dalla chiusura del dialog.
     * @param event evento che registra l'azione.
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        java.lang.String s;
        if(panel.accTypeComboBox.getSelectedItem().equals(ResourceBundleRegistry.getString(panel.tool.getToolUnit().getToolId(), "HOUSE")))
            s = "P";
        else
            s = "C";
        java.lang.String s1;
        if(panel.yKeepNetButton.isSelected())
            s1 = "Y";
        else
            s1 = "N";
        java.lang.String s2;
        if(panel.yNetMarginButton.isSelected())
            s2 = "Y";
        else
            s2 = "N";
        java.lang.String s3 = panel.subAccountTextField.getText();
        Date date = panel.actDateField.getDate();
        // Assumes the picker holds a date; the constructor always sets one.
        java.lang.String s4 = panel.formatter.format(date);
        // An unchanged activation date is sent as "0", so only changed dates travel as yyyyMMdd.
        if(panel.origActDate.equals(s4))
            s4 = "0";
        java.lang.String s5;
        if(panel.disableDateCheckBox.isSelected())
        {
            Date date1 = panel.disableDateField.getDate();
            s5 = panel.formatter.format(date1);
            if(panel.origDisactDate.equals(s5))
                s5 = "0";
        } else
        {
            // An unchecked box sends "0", the same as an unchanged deactivation date.
            s5 = "0";
        }
        ((SubAccountsTool)panel.tool).submitSubAccountParameterChange(marketId, memberCode, s, s3, s1, s2, s4, s5, 0, false);
        
        // The dialog closes right after submitting, whatever the submit call does.
        panel.owner.closeDialog();
    }
}
