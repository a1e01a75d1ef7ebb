package unnamed;

import java.awt.Window;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

import it.brilevik.gatemarket.gui.util.MessageUtil;
import it.brilevik.gatemarket.util.ActionFactory;

public class MmEditDialog extends EditDialogBase
{

    public MmEditDialog(Window frame, TradeEventListener listener)
    {
        super(frame, listener);
    }

    protected RuleEditorBase createEditorPanel(String formName, PanelTreeNode baseNode,
            Set marketIds, Set customerIds, Set instrTypes, int defaultCustomerType, String sessionStr)
    {
        return new RuleEditorPanel(this, formName, baseNode, marketIds, customerIds, instrTypes, defaultCustomerType, sessionStr);
    }

    /**
     * Validates the input, asks for confirmation and notifies the listener,
     * then closes the dialog.
     */
    protected void applyChanges()
    {
        try
        {
            // Relies on mainPanel being the RuleEditorPanel built by createEditorPanel. If not,
            // the exception is caught below, reported, and the dialog stays open.
            RuleEditorPanel removePanel = (RuleEditorPanel) mainPanel;
            String spreadRuleId = removePanel.spreadRule.getText();
            // A missing spread rule id keeps the dialog open with a warning.
            if (spreadRuleId == null || spreadRuleId.length() == 0)
            {
                JOptionPane.showMessageDialog(this, MessageUtil.missingFieldMessage("SpreadRuleID"), getTitle(), JOptionPane.WARNING_MESSAGE);
                return;
            }
            Map baseMap;
            try
            {
                baseMap = mainPanel.collectRows("");
            }
            catch (ValidationException ve)
            {
                JOptionPane.showMessageDialog(this, ve.getMessage(), getTitle(), JOptionPane.WARNING_MESSAGE);
                return;
            }
            // A null node means add, and the message cites the new id. Otherwise it is a modify,
            // and the message cites the node's id.
            int result = JOptionPane.showConfirmDialog(this, node == null ? 
                    ActionFactory.translate("ADD_PSR_CONFIRMATION", new String[]
            { spreadRuleId }, listener.getSessionInfo()) : ActionFactory.translate("MODIFY_PSR_CONFIRMATION", new String[]
            { node.getID() }, listener.getSessionInfo()));
            // Declining leaves the dialog open with its input intact.
            if (result != JOptionPane.YES_OPTION)
                return;
            listener.notifyAdded(baseMap, node, allOrSelection);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.toString(), getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Reached only after success. A validation warning, a declined confirmation or an
        // error keeps the dialog open.
        closeDialog();
    }

}
