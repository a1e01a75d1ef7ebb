package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.TTS;

/** A pegged price condition takes the peg's market place, offset and cap price. */
class ActionEntry extends ConditionListener {

    ActionEntry(TtsOrderPanel panel) {
        super(panel, TtsOrderPanel.priceConditions[0], "PegMarketPlace", "PegOffset", "PegCapPrice");
    }
}
