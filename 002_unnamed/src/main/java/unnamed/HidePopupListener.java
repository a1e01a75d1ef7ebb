package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enter in the editor closes the popup, and PopupListener then applies the match.
 */
class HidePopupListener implements ActionListener
{
        final AutoCompleteEditor editor;

        HidePopupListener(AutoCompleteEditor _this)
        {
            this.editor = _this;
        }

        @Override
        public void actionPerformed(ActionEvent arg0)
        {
            //se premo invio mentre il popup è aperto, va nascosto
            editor.combo.hidePopup();
        }

}
