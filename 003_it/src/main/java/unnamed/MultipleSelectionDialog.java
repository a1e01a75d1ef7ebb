package unnamed;

import java.awt.Dimension;
import java.util.Date;
import java.util.List;

public class MultipleSelectionDialog extends BaseDialog
{

    /**
     * The panel is created only when the field is still null, then added and the dialog packed.
     */
    public MultipleSelectionDialog(ToolHost toolhost, String s, boolean flag, ToolWindow toolwindow, Date date)
    {
        super(toolhost.getFrame(), s, flag);
        if(multipleSelectionDialogPanel == null)
            multipleSelectionDialogPanel = new RectifyContractsDialog(toolwindow, this, date);
        getContentPane().add(multipleSelectionDialogPanel);
        pack();
    }

    public void setItems(List list)
    {
        // Each new list resizes the dialog to 1000 by 400 pixels.
        setSize(new Dimension(1000, 400));
        ((RectifyContractsDialog)multipleSelectionDialogPanel).setRows(list);
    }

    public void selectRows(boolean flag, String s, int i)
    {
        multipleSelectionDialogPanel.addResult(flag, s, i);
    }

    public void selectRowsWithFlag(boolean flag, String s, int i, boolean flag1)
    {
        // The last flag is passed first, ahead of the other arguments.
        multipleSelectionDialogPanel.addResult(flag1, flag, s, i);
    }
}
