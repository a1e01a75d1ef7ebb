package unnamed;

import javax.swing.JTextArea;

/**
 * The text area a {@link TextAreaCellRenderer} paints its cells with: the cell's text, one line for each line break.
 */
class TextAreaEditor extends JTextArea {

    final TextAreaCellRenderer renderer;

    TextAreaEditor(TextAreaCellRenderer renderer) {
        this.renderer = renderer;
    }
}
