/*
 * Clicks the focused dialog button when Enter is pressed; the event source is cast to JButton, so
 * it must only be registered on buttons.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

class FolioDialogKeyAdapter extends KeyAdapter
{
    final LeiFolioDialog dialog;

    FolioDialogKeyAdapter(LeiFolioDialog dialog)
    {
        this.dialog = dialog;
    }

    public void keyPressed(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
            ((JButton)(e.getSource())).doClick();
    }
}
