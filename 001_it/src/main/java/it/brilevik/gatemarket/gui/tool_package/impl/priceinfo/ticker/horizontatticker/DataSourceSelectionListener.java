package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.ticker.horizontatticker;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The speed slider: a larger value is a shorter delay (MAX_DELAY - value).
 */
class DataSourceSelectionListener implements ChangeListener {

    final HorizontalTickerSettingsDialog dialog;

    DataSourceSelectionListener(HorizontalTickerSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        dialog.delay = HorizontalTickerSettingsDialog.MAX_DELAY - ((JSlider) e.getSource()).getValue();
    }
}
