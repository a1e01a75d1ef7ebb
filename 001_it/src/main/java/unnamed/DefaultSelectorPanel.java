package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.ComponentBase;

/**
 * Has only an empty constructor; its behaviour comes entirely from ComponentBase.
 */
class DefaultSelectorPanel extends ComponentBase {
    public DefaultSelectorPanel() {
    }
}
