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

    SaveListener(SubAccountPanel2 subaccountpanel2, String marketId, String memberCode)
    {
        panel = subaccountpanel2;
        this.marketId = marketId;
        this.memberCode = memberCode;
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
        java.lang.String accountType;
        if(panel.accTypeComboBox.getSelectedItem().equals(ResourceBundleRegistry.getString(panel.tool.getToolUnit().getToolId(), "HOUSE")))
            accountType = "P";
        else
            accountType = "C";
        java.lang.String keepNetPosition;
        if(panel.yKeepNetButton.isSelected())
            keepNetPosition = "Y";
        else
            keepNetPosition = "N";
        java.lang.String netMargin;
        if(panel.yNetMarginButton.isSelected())
            netMargin = "Y";
        else
            netMargin = "N";
        java.lang.String subAccount = panel.subAccountTextField.getText();
        Date date = panel.actDateField.getDate();
        // Assumes the picker holds a date; the constructor always sets one.
        java.lang.String activationDate = panel.formatter.format(date);
        // An unchanged activation date is sent as "0", so only changed dates travel as yyyyMMdd.
        if(panel.origActDate.equals(activationDate))
            activationDate = "0";
        java.lang.String deactivationDate;
        if(panel.disableDateCheckBox.isSelected())
        {
            Date date1 = panel.disableDateField.getDate();
            deactivationDate = panel.formatter.format(date1);
            if(panel.origDisactDate.equals(deactivationDate))
                deactivationDate = "0";
        } else
        {
            // An unchecked box sends "0", the same as an unchanged deactivation date.
            deactivationDate = "0";
        }
        ((SubAccountsTool)panel.tool).submitSubAccountParameterChange(marketId, memberCode, accountType, subAccount, keepNetPosition, netMargin, activationDate, deactivationDate, 0, false);
        
        // The dialog closes right after submitting, whatever the submit call does.
        panel.owner.closeDialog();
    }
}
