/*
 * Filters the keys typed into the rectify panel's volume field and updates the OK button from the
 * text that will result. Only keyTyped does anything; the other two callbacks are empty.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class VolumeKeyListener implements KeyListener {

    /** refers to the containing panel */
    final RectifyPanel2 rectifyPanel;

    VolumeKeyListener(final RectifyPanel2 rectifyPanel) {
        this.rectifyPanel = rectifyPanel;
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     */
    public void keyPressed(KeyEvent e) {
        // not needed here
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
     */
    public void keyReleased(KeyEvent e) {
        // not needed here
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     */
    public void keyTyped(KeyEvent e) {

        // keyTyped fires before the character is inserted, so this is the text before the key, and
        // the digit is appended below to predict the result.
        String nextVolume = rectifyPanel.volTextField.getText();

        // Cancel and backspace are let through without appending, so for them nextVolume stays the
        // current text.
        if (e.getKeyChar() != KeyEvent.VK_CANCEL && e.getKeyChar() != KeyEvent.VK_BACK_SPACE) {
            try {
                // Parsing a single character succeeds only for a digit, such as "7"; a letter or
                // "-" throws, and the key is consumed so it is never inserted.
                Integer.parseInt(e.getKeyChar() + "");
                nextVolume = nextVolume + e.getKeyChar();
            } catch (NumberFormatException ne) {
                e.consume();
            }
        }

        rectifyPanel.setOkEnabled(nextVolume);
    }

}
