/*
 * Text field that skips setText when the new text equals the current text, avoiding a redundant
 * document replace, and that ignores every border set on it.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import javax.swing.JTextField;
import javax.swing.border.Border;

class EditorTextField extends JTextField {
    final AutoCompleteEditor autoCompleteEditor;
    public EditorTextField(AutoCompleteEditor autoCompleteEditor, String str,int i) {
        super(str,i);
        this.autoCompleteEditor=autoCompleteEditor;
    }
    public void setText(String s) {
        if(getText().equals(s))
            return;
        super.setText(s);
    }
    public void setBorder(Border border){}

}
