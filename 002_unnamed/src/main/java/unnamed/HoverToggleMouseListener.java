/*
 * Forwards mouse enter and exit events to the HoverToggleButton's hover handlers, which toggle its
 * border painting.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HoverToggleMouseListener extends MouseAdapter {

    final HoverToggleButton target;

    HoverToggleMouseListener(HoverToggleButton target ) {

        super();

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
