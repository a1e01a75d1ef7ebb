package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Marks the decimal format panel as modified when a digit field is typed in.
 */
class DecimalKeyListener extends KeyAdapter {
    final DecimalFormatPanel panel;

    DecimalKeyListener(DecimalFormatPanel panel) {
        this.panel = panel;
    }

    public void keyReleased(KeyEvent e) {
        panel.modified = true;
    }
}
