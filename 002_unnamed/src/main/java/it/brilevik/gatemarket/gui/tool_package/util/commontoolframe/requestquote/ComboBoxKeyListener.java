/*
 * Turns Enter on the instrument combo box into a quote confirmation, except when that Enter only
 * closed the combo's open popup list; keyPressed records whether the popup was showing and
 * keyReleased acts on that flag.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.requestquote;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComboBox;

class ComboBoxKeyListener implements KeyListener {

    final RequestQuoteToolFrame frame;

    protected boolean enterConsumedByPopup;

    ComboBoxKeyListener(RequestQuoteToolFrame frame) {
      this.frame = frame;
      enterConsumedByPopup = false;
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
      if ((e.getKeyChar() == '\n')) {
        Object o = e.getSource();
        enterConsumedByPopup = (o instanceof JComboBox && ((JComboBox)o).isPopupVisible());
      }
    }

    public void keyReleased(KeyEvent e) {
      char kc = e.getKeyChar();
      // Swallows exactly one release after a popup-closing press, then resets the flag.
      if ((kc == '\n') && enterConsumedByPopup) {
        enterConsumedByPopup = false;
        return;
      }
      if (e.getKeyChar() == '\n')
        frame.onSelectionConfirmed(null, null);
    }
  }
