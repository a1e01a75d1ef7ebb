package unnamed;

import javax.swing.JToggleButton;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * The ticker's market menu (TickerTool) closing: its toggle button goes up without opening the menu again; the
 * button's mouse release (ComboMouseListener) gives it back its listener.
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
        button.removeItemListener(listener);
        button.setSelected(false);
    }

    public void popupMenuCanceled(PopupMenuEvent event) {
    }
}
