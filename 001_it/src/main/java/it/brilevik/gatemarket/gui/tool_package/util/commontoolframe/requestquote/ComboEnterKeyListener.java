/*
 * Turns an Enter keystroke in a combo box into a commit call on the owning frame, except when that
 * Enter only picks an entry from an open drop-down list. The popup state is recorded on key press
 * and read back on key release.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.requestquote;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComboBox;

class ComboEnterKeyListener implements KeyListener{
			protected boolean comboPopupOpen;
			final RequestQuoteToolFrame requestQuoteToolFrame;
			
			ComboEnterKeyListener(RequestQuoteToolFrame requestQuoteToolFrame) {
				this.requestQuoteToolFrame = requestQuoteToolFrame;
				this.comboPopupOpen=false;
			}
			@Override
            public void keyTyped(KeyEvent e) {
            }
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyChar() == KeyEvent.VK_ENTER) {
                    Object source = e.getSource();
                    // Recorded at press time, while the list is still showing; by release the
                    // combo has already hidden it. A source that is not a combo always counts as
                    // closed.
                    comboPopupOpen = (source instanceof JComboBox) && ((JComboBox)source).isPopupVisible();
                }
            }
            @Override
            public void keyReleased(KeyEvent e) {
                char keyChar = e.getKeyChar();
                //handle cases when user chooses an item from dropdown list with Enter:
                //we should not commit on that keypress
                if (keyChar == KeyEvent.VK_ENTER && comboPopupOpen) {
                    // Reset so the next Enter commits. Example: with the list open, Enter picks an
                    // item and nothing is committed; a second Enter with the list closed commits.
                    comboPopupOpen = false;
                } else if (keyChar == KeyEvent.VK_ENTER) {
                    this.requestQuoteToolFrame.itemsCommitted(null, null);
                }
            }
        }
