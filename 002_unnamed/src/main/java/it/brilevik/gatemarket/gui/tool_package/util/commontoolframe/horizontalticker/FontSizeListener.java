package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.horizontalticker;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The speed slider: a larger value is a shorter delay (MAX_DELAY - value).
 */
class FontSizeListener implements ChangeListener {

    final TickerSettingsDialog dialog;

    FontSizeListener(TickerSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        dialog.delay = TickerSettingsDialog.MAX_DELAY - ((JSlider) e.getSource()).getValue();
    }
}
