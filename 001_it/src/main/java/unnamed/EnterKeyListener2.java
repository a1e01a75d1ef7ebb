package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

/**
 * Enter (key code 10) clicks the button that has focus; the source is assumed to be a JButton.
 */
class EnterKeyListener2 extends KeyAdapter
{

    EnterKeyListener2(EditDialog2 editdialog2)
    {
        super();
        dialog = editdialog2;
    }

    @Override
    public void keyPressed(KeyEvent e)
    {
        if(e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            JButton jbutton = (JButton)e.getSource();
            jbutton.doClick();
        }
    }

    final EditDialog2 dialog;
}
