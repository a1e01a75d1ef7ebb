package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Enter moves the focus to the next component.
 */
class TextFieldKeyListener extends KeyAdapter {
    final SelectAllTextField textField;

    TextFieldKeyListener(SelectAllTextField textField) {
        this.textField = textField;
    }

    @Override
    public void keyReleased(KeyEvent ke) {
        if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
            textField.focusNextComponent();
        }
    }
}
