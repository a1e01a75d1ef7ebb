package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.fileLoader;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

/*******************************************************************************
 * <pre>
 * Description :  closing order dialog listener, asks for confirmation while
 *                messages are still queued and then disposes the dialog
 * </pre>
 *
 */
class DialogCloseListener extends WindowAdapter
{
    /**
     * the FileOrderDialog  that handle the multiple orders entry
     */
    final FileOrderDialog dialog;

    DialogCloseListener(
        FileOrderDialog dialog)
    {
        super();

        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e)
    {
        // control the processing still running
        if (dialog.messages != null && !dialog.messages.isEmpty())
        {
            // The confirmation is asked only while messages are queued; any answer but Yes keeps
            // the dialog open.
            int result =
                JOptionPane.showConfirmDialog(
                    dialog,
                    "The execution task will be interrupted. Do you want to continue?",
                    "Basket",
                    JOptionPane.YES_NO_CANCEL_OPTION);

            if (result != JOptionPane.YES_OPTION)
            {
                // the user decided to not quit the window
                return;
            }
        }
      

        // Setting this here takes effect for this same event, since Swing applies the default
        // close operation after the window listeners run.
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        super.windowClosing(e);
    }
}
