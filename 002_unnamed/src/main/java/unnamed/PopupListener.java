/*
 * Makes an AutoCompleteEditor commit its current match whenever the combo popup is about to close.
 * Opening and cancel events are ignored.
 */
package unnamed;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupListener implements PopupMenuListener
{
        final AutoCompleteEditor editor;

        PopupListener(AutoCompleteEditor _this)
        {
            this.editor = _this;
        }

        @Override
        public void popupMenuCanceled(PopupMenuEvent arg0)
        {
        }

        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent arg0)
        {
            // '\n' equals KeyEvent.VK_ENTER, so onKeyTyped takes its Enter path and copies the
            // matched item's text into the editor.
            editor.onKeyTyped('\n');
        }

        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent arg0)
        {
        }

}
