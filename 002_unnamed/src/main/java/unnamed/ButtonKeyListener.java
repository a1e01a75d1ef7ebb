package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Enter on the add button resolves the current selection, as a click does.
 */
class ButtonKeyListener extends KeyAdapter {

    final InstrumentSelectorPanel owner;

    ButtonKeyListener(InstrumentSelectorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_ENTER) {
            owner.resolveSelection();
        }
    }
}
