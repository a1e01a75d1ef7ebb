/*
 * Dialog that embeds a sub-account assignment panel, resizes itself to 950 by 400 when rows are
 * loaded, and forwards each per-row submit result to that panel's addResult.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.List;

public class PositionsTransferDialog extends unnamed.BaseDialog {

    public PositionsTransferDialog(Frame owner, String name, boolean modal, ToolWindow own) {
        super(owner, name, modal);

        // The panel field is inherited and is only created here when it is still null, so a panel
        // that is already set is kept.
        if (multipleSelectionDialogPanel == null) {
            multipleSelectionDialogPanel = new SubAccountAssignmentPanel(own, this);
        }
        getContentPane().add(multipleSelectionDialogPanel);

        this.pack();
    }

    public void loadRows(List selectedRows) {
        setSize( new Dimension(950, 400));
        ((SubAccountAssignmentPanel) multipleSelectionDialogPanel).loadRows(selectedRows);
    }

    public void setRowResult(boolean b, String msg, int row) {
        multipleSelectionDialogPanel.addResult(b, msg, row);
    }
}
