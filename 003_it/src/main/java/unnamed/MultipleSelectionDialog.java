/*
 * Dialog placed on the host's frame that wraps a RectifyContractsDialog panel: setItems sizes the
 * window and loads the row list, and the two select methods pass per-row results through to the
 * panel's addResult.
 */
package unnamed;

import java.awt.Dimension;
import java.util.Date;
import java.util.List;

public class MultipleSelectionDialog extends BaseDialog
{

    public MultipleSelectionDialog(ToolHost toolhost, String title, boolean modal, ToolWindow toolwindow, Date date)
    {
        super(toolhost.getFrame(), title, modal);
        if(multipleSelectionDialogPanel == null)
            multipleSelectionDialogPanel = new RectifyContractsDialog(toolwindow, this, date);
        getContentPane().add(multipleSelectionDialogPanel);
        pack();
    }

    public void setItems(List list)
    {
        // The fixed 1000x400 size replaces the size that pack() chose in the constructor.
        setSize(new Dimension(1000, 400));
        ((RectifyContractsDialog)multipleSelectionDialogPanel).setRows(list);
    }

    public void selectRows(boolean status, String resultMsg, int position)
    {
        multipleSelectionDialogPanel.addResult(status, resultMsg, position);
    }

    public void selectRowsWithFlag(boolean status, String resultMsg, int position, boolean lastResult)
    {
        // The panel overload takes lastResult first, ahead of status.
        multipleSelectionDialogPanel.addResult(lastResult, status, resultMsg, position);
    }
}
