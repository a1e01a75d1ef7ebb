package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.TTS;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A condition chosen in one of the TTS panel's lists enables the fields it takes; its first choice
 * (none) disables them.
 */
abstract class ConditionListener implements ItemListener {

    final TtsOrderPanel panel;

    private final String[] fields;

    private final Object none;

    ConditionListener(TtsOrderPanel panel, Object none, String... fields) {
        this.panel = panel;
        this.none = none;
        this.fields = fields;
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            for (int i = 0; i < fields.length; i++) {
                panel.setFieldEnabled(fields[i], !none.equals(e.getItem()));
            }
        }
    }
}
