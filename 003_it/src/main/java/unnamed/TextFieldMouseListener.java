package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click right after the focus was gained puts the caret back where it was.
 */
class TextFieldMouseListener extends MouseAdapter {
    final SelectAllTextField textField;

    TextFieldMouseListener(SelectAllTextField textField) {
        this.textField = textField;
    }

    @Override
    public void mousePressed(MouseEvent me) {
        textField.restoreCaret();
    }
}
