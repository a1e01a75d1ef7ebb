package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.TTS;

/** A minimum volume condition takes a minimum size. */
class BookEntry extends ConditionListener {

    BookEntry(TtsOrderPanel panel) {
        super(panel, TtsOrderPanel.MinimumVolumeConditions[0], "MinSize");
    }
}
