/*
 * Forwards every released key to the editor's completion handling, except page up, page down, the
 * up and down arrows, and escape.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class EditorKeyListener implements KeyListener {

  final AutoCompleteEditor ce;

  EditorKeyListener(AutoCompleteEditor ce) {
    this.ce = ce;
  }

  public void keyPressed(KeyEvent e) {
  }

  public void keyReleased(KeyEvent e) {
    // For enter the char is '\n', which handleKeyChar compares with VK_ENTER.
    char ch = e.getKeyChar();
    int code = e.getKeyCode();
    if ( code == KeyEvent.VK_PAGE_UP ||
        code == KeyEvent.VK_PAGE_DOWN ||
        code == KeyEvent.VK_UP ||
        code == KeyEvent.VK_DOWN ||
        code == KeyEvent.VK_ESCAPE) {
      return;
    }
    ce.handleKeyChar(ch);
  }

  public void keyTyped(KeyEvent e) {
  }

}
