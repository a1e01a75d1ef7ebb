package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.TTS;

import javax.swing.JComboBox;

/**
 * The TTS panel's valid-from choice: immediate, from a time of the day, or from the next auction.
 */
class DictionaryListener extends JComboBox {

    final TtsOrderPanel panel;

    DictionaryListener(TtsOrderPanel panel) {
        this.panel = panel;
    }
}
