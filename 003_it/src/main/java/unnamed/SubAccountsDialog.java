/*
 * Hosts the add-sub-account panel and keeps a map from sub-account to account type, which the
 * panel's listeners read and clear. Types are recorded one pair at a time with putAccType, and
 * pushAccTypesToPanel then fills the sub-account combo from the map's keys.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.subaccounts.SubAccountsBaseDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class SubAccountsDialog extends SubAccountsBaseDialog  {

    private Map subAcc_accType = new HashMap();

    private Vector subAccList = new Vector();

    public SubAccountsDialog(Frame frame, String title, boolean modal, ToolWindow tool) {

        super(frame, title, modal);

        if (this.addNewDialogPanel == null)
            this.addNewDialogPanel = new SubAccountsPanel( tool, this );

    }

    public void init () {
        this.setSize(new Dimension (750,400));
        ((SubAccountsPanel) this.addNewDialogPanel).init ();
        this.add ( addNewDialogPanel);
        pack ();
        this.setLocationRelativeTo (owner);
    } 
    
    /**
     * A repeated sub-account with a different type is marked with an empty string, and once marked
     * it stays marked. For example, P then C for 0001 stores an empty string, while P then P keeps
     * P.
     */
    public void putAccType (String subAcc, String accType) {
        if (subAcc_accType.containsKey(subAcc)) {
            if (!subAcc_accType.get(subAcc).equals(accType))
                subAcc_accType.put(subAcc, "");
        }
        else subAcc_accType.put(subAcc, accType);
    } 

    public void pushAccTypesToPanel () {
        ((SubAccountsPanel) this.addNewDialogPanel).populateSubAccounts(subAcc_accType);
    }
    
    public Map getAccTypes () {
        return subAcc_accType;
    }
    
}
