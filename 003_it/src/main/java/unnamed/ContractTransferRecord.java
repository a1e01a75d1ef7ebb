package unnamed;

import java.awt.Dimension;
import java.util.Date;
import java.util.List;

/**
 * Dialog of the client code change of the selected contracts: it holds one RectifyClientDialog
 * panel and shows the submit result of each row.
 */
public class ContractTransferRecord extends BaseDialog
{

    public ContractTransferRecord(ToolHost toolhost, String title, boolean modal, ToolWindow toolwindow, Date date)
    {
        super(toolhost.getFrame(), title, modal);
        if(multipleSelectionDialogPanel == null)
            multipleSelectionDialogPanel = new RectifyClientDialog(toolwindow, this, date);
        getContentPane().add(multipleSelectionDialogPanel);
        pack();
    }

    public void setContracts(List contracts)
    {
        setSize(new Dimension(1000, 400));
        ((RectifyClientDialog)multipleSelectionDialogPanel).loadRows(contracts);
    }

    public void applyOptions(boolean success, String message, int row)
    {
        multipleSelectionDialogPanel.addResult(success, message, row);
    }

    public void applyOptionsAndFlag(boolean success, String message, int row, boolean lastResult)
    {
        multipleSelectionDialogPanel.addResult(lastResult, success, message, row);
    }
}
