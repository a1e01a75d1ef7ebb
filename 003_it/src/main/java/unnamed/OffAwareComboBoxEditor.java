/*
 * Combo editor that shows "- Off -" in bold italic and other values plain; the constructor wires
 * item, focus and key listeners that all route back to this editor.
 */
package unnamed;

import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;

public class OffAwareComboBoxEditor extends BasicComboBoxEditor {

    public OffAwareComboBoxEditor(JComboBox combo_side) {
        combo_side.addItemListener(new ComboItemListener2(this));
        editor.addFocusListener(new EditorFocusListener2(this, combo_side));
        editor.addKeyListener(new EditorKeyListener2(this, combo_side));
    }

    // campo di testo dell'editor, usato dai listener della combo
    JTextField getEditorField() {
        return editor;
    }

    /**
     * setItem
     *
     * @param item Object
     */
    @Override
    public void setItem(Object item) {
        // Null counts as an ordinary value and gets the plain font.
        if (item == null || (item != "- Off -" && !item.equals("- Off -"))) {
            editor.setFont(editor.getFont().deriveFont(Font.PLAIN));
        } else {
            editor.setFont(editor.getFont().deriveFont(Font.BOLD | Font.ITALIC));
        }
        super.setItem(item);
    }
}
