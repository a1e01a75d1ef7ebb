/*
 * Pressing Enter on a button clicks it, so Enter acts like a mouse click.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

class EnterKeyListener2 extends KeyAdapter
{

    EnterKeyListener2(EditDialog2 dialog)
    {
        super();
        this.dialog = dialog;
    }

    @Override
    public void keyPressed(KeyEvent e)
    {
        if(e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            // The cast requires the listener to be attached only to JButton sources.
            JButton button = (JButton)e.getSource();
            button.doClick();
        }
    }

    final EditDialog2 dialog;
}
