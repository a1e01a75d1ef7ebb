package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.ticker.horizontatticker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The popup's Options item: opens the ticker's settings dialog.
 */
class OptionsActionListener implements ActionListener {

    final HorizontalTickerToolFrame toolFrame;

    OptionsActionListener(HorizontalTickerToolFrame toolFrame) {
        this.toolFrame = toolFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        toolFrame.showOptions();
    }
}
