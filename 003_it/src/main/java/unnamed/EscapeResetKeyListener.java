/*
 * Resets a combo box to its first entry when Escape is typed.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComboBox;

public class EscapeResetKeyListener implements KeyListener
{
	private JComboBox	comboBox;

	public EscapeResetKeyListener(JComboBox comboBox)
	{
		this.comboBox = comboBox;
	}

	public void keyTyped(KeyEvent e)
	{
		// Character 27 is ESC; keyTyped is used because it reports the typed character rather than
		// the key code.
		if (e.getKeyChar() == 27) // escape
		{
			comboBox.setSelectedIndex(0);
			comboBox.repaint();
		}
	}

	public void keyPressed(KeyEvent e)
	{
	}

	public void keyReleased(KeyEvent e)
	{
	}

}
