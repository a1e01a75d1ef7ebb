/*
 * Editable combo field whose text is read through getEditorText and written straight into the
 * editor component. That component must be a JTextComponent, or setText throws ClassCastException.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.ComponentBase;

import javax.swing.text.JTextComponent;

public class TraderField extends ComponentBase {
    public void setInputDisabled(String input){

    }
    public String getText() {
        return getEditorText();
    }

    public void setText(String text) {
        ((JTextComponent) getEditor().getEditorComponent()).setText(text);
    }
}
