package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.InstrComboBox;

/**
 * Has only an empty constructor; its behaviour comes entirely from InstrComboBox.
 */
class DefaultSelectorPanel extends InstrComboBox {
    public DefaultSelectorPanel() {
    }
}
