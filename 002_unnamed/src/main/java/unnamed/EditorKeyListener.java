/*
 * Drives an AutoCompleteEditor from key releases. At that point the text field already contains
 * the typed character, so each keystroke reruns the match through onKeyTyped.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class EditorKeyListener implements KeyListener
{
        final AutoCompleteEditor editor;

        EditorKeyListener(AutoCompleteEditor _this)
        {
            this.editor = _this;
        }

        @Override
        public void keyPressed(KeyEvent e)
        {
        }

        @Override
        public void keyReleased(KeyEvent e)
        {
            char key = e.getKeyChar();
            int code = e.getKeyCode();

            // Paging, arrow and Escape keys are ignored, so moving through or dismissing the popup
            // does not trigger a new match. Every other key, Enter included, reaches onKeyTyped.
            if (code == KeyEvent.VK_PAGE_DOWN || code == KeyEvent.VK_PAGE_UP
                    || code == KeyEvent.VK_UP || code == KeyEvent.VK_DOWN
                    || code == KeyEvent.VK_ESCAPE)
            {
                // non faccio nulla in quei casi
            }
            else
            {
                editor.onKeyTyped(key);
            }
        }

        @Override
        public void keyTyped(KeyEvent e)
        {
        }

}
