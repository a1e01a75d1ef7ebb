package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards enter and exit events so the button can show its border while hovered.
 */
class ToolBarButtonMouseListener extends MouseAdapter {

    final ToolBarButton target;

    ToolBarButtonMouseListener(ToolBarButton target) {

        this.target = target;
    }

    @Override
    public void mouseEntered(MouseEvent e) {

        target.onMouseEntered(e);
    }

    @Override
    public void mouseExited(MouseEvent e) {

        target.onMouseExited(e);
    }
}
