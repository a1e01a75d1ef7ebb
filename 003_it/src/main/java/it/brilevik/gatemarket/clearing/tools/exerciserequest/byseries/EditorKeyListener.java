/*
 * Drives auto-completion from key releases in the editor's text field by passing each released
 * key's character to autoComplete.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class EditorKeyListener implements KeyListener {
    final AutoCompleteEditor autoCompleteEditor;

    EditorKeyListener(AutoCompleteEditor aceditor)
    {
        autoCompleteEditor=aceditor;
    }

   public void keyPressed(KeyEvent e) {

   }


        public void keyReleased(KeyEvent e) {
            char
                c = e.getKeyChar();
            int
                keyCode = e.getKeyCode();

            // Arrow and page keys are left to the combo's list navigation and do not re-run the
            // search.
            if ((keyCode == KeyEvent.VK_UP) || (keyCode == KeyEvent.VK_DOWN) || (keyCode == KeyEvent.VK_PAGE_UP) || (keyCode == KeyEvent.VK_PAGE_DOWN))
                return;
            // Escape with the popup closed restores the selected item's text; with the popup open,
            // Escape falls through to autoComplete.
            if ((keyCode == KeyEvent.VK_ESCAPE) && !autoCompleteEditor.comboBox.isPopupVisible()) {
                autoCompleteEditor.rollback();
                return;
            }



            autoCompleteEditor.autoComplete(c);
        }


   public void keyTyped(KeyEvent e) {
       ;
   }
}
