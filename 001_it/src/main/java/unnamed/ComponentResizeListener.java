package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Keeps the MessageDialog at its packed size when something resizes it.
 */
class ComponentResizeListener extends ComponentAdapter {

    private final MessageDialog dialog;

    ComponentResizeListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        if (!dialog.getSize().equals(dialog.getPreferredSize())) {
            dialog.setSize(dialog.getPreferredSize());
        }
    }
}
