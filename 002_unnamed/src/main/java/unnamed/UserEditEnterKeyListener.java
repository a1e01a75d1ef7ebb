package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

/**
 * Lets Enter press whichever button has focus.
 */
class UserEditEnterKeyListener extends KeyAdapter
{

    final UserEditDialog owner;

    UserEditEnterKeyListener(final UserEditDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent evt)
    {
        // The source must be a JButton or the cast fails.
        if(evt.getKeyCode() == KeyEvent.VK_ENTER)
            ((JButton)evt.getSource()).doClick();
    }
}
