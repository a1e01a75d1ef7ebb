package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.bseadmintool.AdminConstants;
import it.brilevik.gatemarket.gui.util.MessageUtil;
import it.brilevik.gatemarket.util.ActionFactory;

import java.awt.Window;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

/**
 * The price quotation rule's editor: its intervals, time parameters and alternative rules (or the
 * one row type the tree asks for), each told to the listener as that type's rows.
 */
public class PqrEditDialog extends EditDialogBase {

    /** The row type edited, or null (or the wildcard) for all three. */
    String dataType;

    public PqrEditDialog(Window frame, TradeEventListener listener) {
        super(frame, listener);
    }

    public void openEditor(String action, PanelTreeNode node, Set psrs, Set pqrs, Set mms, int scope, String dataType) {
        this.dataType = dataType;
        super.openEditor(action, node, psrs, pqrs, mms, scope, dataType);
    }

    protected RuleEditorBase createEditorPanel(String formName, PanelTreeNode baseNode, Set psrs, Set pqrs, Set mms,
            int scope, String dataType) {
        return new PqrEditorPanel(this, formName, baseNode, psrs, pqrs, mms, scope, dataType);
    }

    protected void applyChanges() {
        String pqrId = ((PqrEditorPanel) mainPanel).pqr.getText();
        if (pqrId == null || pqrId.length() == 0) {
            JOptionPane.showMessageDialog(this, MessageUtil.missingFieldMessage("PQRID"), getTitle(), JOptionPane.WARNING_MESSAGE);
            return;
        }
        String[] types = dataType == null || AdminConstants.WILDCARD.equals(dataType)
                ? new String[] { AdminConstants.PRICE_QUOTATION, AdminConstants.TIME_PARAMETERS, AdminConstants.ALTERNATIVE_RULES }
                : new String[] { dataType };
        Map[] rows = new Map[types.length];
        try {
            for (int i = 0; i < types.length; i++)
                rows[i] = mainPanel.collectRows(types[i]);
        } catch (ValidationException ve) {
            JOptionPane.showMessageDialog(this, ve.getMessage(), getTitle(), JOptionPane.WARNING_MESSAGE);
            return;
        }
        int result = JOptionPane.showConfirmDialog(this, node == null
                ? ActionFactory.translate("ADD_PQR_CONFIRMATION", new String[] { pqrId }, listener.getSessionInfo())
                : ActionFactory.translate("MODIFY_PQR_CONFIRMATION", new String[] { node.getID() }, listener.getSessionInfo()));
        if (result != JOptionPane.YES_OPTION) return;
        for (int i = 0; i < types.length; i++)
            listener.notifyUpdated(rows[i], pqrId, types[i], node, allOrSelection);
        closeDialog();
    }
}
