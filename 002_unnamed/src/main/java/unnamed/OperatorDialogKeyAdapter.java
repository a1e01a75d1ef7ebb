/*
 * Clicks the focused OperatorDialog button when Enter is pressed; the event source is cast to
 * JButton, so only buttons may register it.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

class OperatorDialogKeyAdapter extends KeyAdapter
{
    final OperatorDialog dialog;

    OperatorDialogKeyAdapter(OperatorDialog dialog)
    {
        this.dialog = dialog;
    }

    public void keyPressed(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
            ((JButton)(e.getSource())).doClick();
    }
}
