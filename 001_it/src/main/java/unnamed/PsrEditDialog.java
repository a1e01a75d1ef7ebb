package unnamed;

import it.brilevik.gatemarket.gui.util.MessageUtil;
import it.brilevik.gatemarket.util.ActionFactory;

import java.awt.Window;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

/** The market maker's editor: its traders and groups, each bound to a price quotation rule. */
public class PsrEditDialog extends EditDialogBase {

    public PsrEditDialog(Window frame, TradeEventListener listener) {
        super(frame, listener);
    }

    protected RuleEditorBase createEditorPanel(String formName, PanelTreeNode baseNode, Set psrs, Set pqrs, Set mms,
            int scope, String dataType) {
        return new MmBindingEditorPanel(this, formName, baseNode, psrs, pqrs, mms, scope, dataType);
    }

    protected void applyChanges() {
        String firmId = ((MmBindingEditorPanel) mainPanel).firm.getText();
        if (firmId == null || firmId.length() == 0) {
            JOptionPane.showMessageDialog(this, MessageUtil.missingFieldMessage("FirmID"), getTitle(), JOptionPane.WARNING_MESSAGE);
            return;
        }
        Map rows;
        try {
            rows = mainPanel.collectRows("");
        } catch (ValidationException ve) {
            JOptionPane.showMessageDialog(this, ve.getMessage(), getTitle(), JOptionPane.WARNING_MESSAGE);
            return;
        }
        int result = JOptionPane.showConfirmDialog(this, node == null
                ? ActionFactory.translate("ADD_MM_CONFIRMATION", new String[] { firmId }, listener.getSessionInfo())
                : ActionFactory.translate("MODIFY_MM_CONFIRMATION", new String[] { node.getID() }, listener.getSessionInfo()));
        if (result != JOptionPane.YES_OPTION) return;
        listener.notifyRemoved(rows, node, allOrSelection);
        closeDialog();
    }
}
