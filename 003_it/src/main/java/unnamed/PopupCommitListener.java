/*
 * When the popup is about to close, runs the editor's enter handling so the text matching the
 * current input is committed.
 */
package unnamed;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupCommitListener implements PopupMenuListener {

  final AutoCompleteEditor ce;

  PopupCommitListener(AutoCompleteEditor ce) {
    this.ce = ce;
  }

  public void popupMenuCanceled(PopupMenuEvent e) {
  }

  public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    ce.handleKeyChar('\n');
  }

  public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
  }

}
