package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.ComponentBase;

public class TraderField extends ComponentBase {
    /**
     * Ignores its argument.
     */
    public void setInputDisabled(String input){

    }
    public String getText() {
        return getEditorText();
    }
}
