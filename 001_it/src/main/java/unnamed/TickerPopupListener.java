package unnamed;

import javax.swing.JToggleButton;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * The ticker's market menu (TickerTool) closing: its toggle button goes up. When the click that closes the menu is on
 * the button, the button's listener is taken off first, so that the click's release does not open the menu again;
 * that release (ComboMouseListener) gives it back.
 */
class TickerPopupListener implements PopupMenuListener {

    final TickerTool tickerTool;
    final JToggleButton button;
    final ComboItemListener listener;

    TickerPopupListener(TickerTool tickerTool, JToggleButton button, ComboItemListener listener) {
        this.tickerTool = tickerTool;
        this.button = button;
        this.listener = listener;
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
        if (button.getMousePosition() != null) {
            button.removeItemListener(listener);
        }
        button.setSelected(false);
    }

    public void popupMenuCanceled(PopupMenuEvent event) {
    }
}
