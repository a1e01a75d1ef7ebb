/*
 * Forwards all three popup menu events to the owner's onPopupHidden with a code: 0 for cancel, 1
 * before hiding, 2 before showing. The same owner method receives all three, so the code is the
 * only way it can tell them apart.
 */
package unnamed;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupMenuStateListener implements PopupMenuListener {

    final InstrumentSelectorPanel owner;

    PopupMenuStateListener(InstrumentSelectorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent event) {
        int eventCode = 0;
        owner.onPopupHidden(event, eventCode);
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
        int eventCode = 1;
        owner.onPopupHidden(event, eventCode);
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
        int eventCode = 2;
        owner.onPopupHidden(event, eventCode);
    }
}
