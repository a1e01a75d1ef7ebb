package unnamed;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.clearing.tools.contracttransfers.ContractTransfersTool;
import it.brilevik.gatemarket.clearing.tools.massiveupload.trades.TradesMassiveUploadTool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Submits the dialog's rows to the tool, choosing the transfer or trades submit call by the type
 * of the tool.
 */
class SubmitSelectedListener implements ActionListener {
    final RectifyClientDialog panel;

    public void actionPerformed(ActionEvent actionevent)
    {
        boolean flag = false;
        panel.showProgress();
        // The row listener stays detached during submission so edits from the submit are not
        // revalidated one row at a time.
        panel.gTableModel.removeTableModelListener(panel.tableModelListener);

        // The loop runs over row indexes 0 up to the count of selected rows, not over the selected
        // indexes themselves.
        for(int i = 0; i < panel.selectedRows.size(); i++)
        {
            Object obj = panel.gTableModel.getRowKey(i);
            Object obj1 = panel.gTableModel.getValueAt(obj, "Color");
            // A row with no Color value counts as submittable; only an explicit false skips it.
            if(obj1 == null || ((Boolean)obj1).booleanValue())
            {
                flag = true;
                String s = (String)panel.gTableModel.getValueAt(obj, "ClientCode");
                if(s == null)
                    s = "";
                obj1 = panel.gTableModel.getValueAt(obj, "GrossPositionRectification");
                String s3;
                // Same inversion as in revalidation: "1" becomes "N", anything else "Y".
                if(obj1 != null && obj1.equals("1"))
                    s3 = "N";
                else
                    s3 = "Y";
                String s2 = (String)panel.gTableModel.getValueAt(obj, "ClientInfo");
                if(s2 == null)
                    s2 = "";
                if(panel.tool instanceof ContractTransfersTool)
                {
                    ((ContractTransfersTool)panel.tool).submitClientCodeContractChange((String)panel.gTableModel.getValueAt(obj, "ContractDate"), (String)panel.gTableModel.getValueAt(obj, "ContractNumber"), (String)panel.gTableModel.getValueAt(obj, "MarketId"), (String)panel.gTableModel.getValueAt(obj, "Side"), s, s3, s2, i, true, ClearingConstants.format(panel.getDate()));
                } else
                {
                    ((TradesMassiveUploadTool)panel.tool).submitClientCodeContractChange((String)panel.gTableModel.getValueAt(obj, "ContractDate"), (String)panel.gTableModel.getValueAt(obj, "ContractNumber"), (String)panel.gTableModel.getValueAt(obj, "MarketId"), (String)panel.gTableModel.getValueAt(obj, "Side"), s, s3, s2, i);
                }
            }
        }

        // With nothing submitted, the progress indicator is hidden right away; otherwise OK stays
        // disabled until later.
        if(!flag)
        {
            panel.hideProgress();
        } else
        {
            panel.okButton.setEnabled(false);
        }
        // For trades uploads with submissions, the listener is not re-attached here.
        if((panel.tool instanceof ContractTransfersTool) || !flag)
            panel.gTableModel.addTableModelListener(panel.tableModelListener);
    }

    SubmitSelectedListener(RectifyClientDialog rectifyclientdialog) {
        this.panel = rectifyclientdialog;
    }
}
