/*
 * Hosts one MultipleDeleteDialogPanel in a dialog; setRows loads rows into the panel and
 * updateRows forwards each delete result to the panel's addResult.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.List;

public class MultipleDeleteDialog extends BaseDialog
{

    public MultipleDeleteDialog(Frame frame, String title, boolean modal, ToolWindow toolwindow)
    {
        super(frame, title, modal);
        if(multipleSelectionDialogPanel == null)
            multipleSelectionDialogPanel = new MultipleDeleteDialogPanel(toolwindow, this);
        getContentPane().add(multipleSelectionDialogPanel);
        pack();
    }

    public void setRows(List list)
    {
        // The fixed 750 by 400 size is set on every load, replacing the size chosen by pack in the
        // constructor.
        setSize(new Dimension(750, 400));
        ((MultipleDeleteDialogPanel)multipleSelectionDialogPanel).loadRows(list);
    }

    public void updateRows(boolean status, String resultMsg, int position)
    {
        multipleSelectionDialogPanel.addResult(status, resultMsg, position);
    }
}
