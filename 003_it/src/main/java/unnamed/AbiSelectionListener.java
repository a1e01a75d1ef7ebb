/*
 * Handles a member-code change in the sub-accounts panel by discarding the owner dialog's recorded
 * account types and the old sub-account entries, then asking the tool for the chosen member's
 * sub-account parameters.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.subaccounts.SubAccountsTool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import it.brilevik.gatemarket.util.Market;

class AbiSelectionListener implements ActionListener {
    
    final SubAccountsPanel panel;
    
    AbiSelectionListener(SubAccountsPanel  subaccountspanel) {
        panel = subaccountspanel;
    }

    @Override
    public void actionPerformed (ActionEvent event) {
        ((SubAccountsDialog) panel.owner).getAccTypes().clear();
        
        // Runs later on the event thread, after this handler returns; the clearer detaches the
        // sub-account listener while it empties the combo.
        SwingUtilities.invokeLater(new SubAccComboClearer(this));
        
        // With no member code the request is skipped, and clearing the sub-account choice makes
        // its listener disable insert and both type buttons.
        if (panel.abiComboBox.getSelectedItem() != null)
            ((SubAccountsTool)panel.tool).inquireSubAccountParameters(((Market) panel.marketIdComboBox
                   .getSelectedItem()).getId(),
                   (String) panel.abiComboBox.getSelectedItem(), "", "", panel);
        else
            panel.subAccComboBox.setSelectedItem(null);
    }
}
