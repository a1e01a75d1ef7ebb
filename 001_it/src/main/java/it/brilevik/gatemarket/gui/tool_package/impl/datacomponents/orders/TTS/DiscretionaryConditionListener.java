package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.TTS;

/** A discretionary condition takes a discretionary peg offset. */
class DiscretionaryConditionListener extends ConditionListener {

    DiscretionaryConditionListener(TtsOrderPanel panel) {
        super(panel, TtsOrderPanel.DiscretionaryConditions[0], "DiscretionaryPegOffset");
    }
}
