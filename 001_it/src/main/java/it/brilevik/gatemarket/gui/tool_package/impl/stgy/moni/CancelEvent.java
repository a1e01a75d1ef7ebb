package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.Component;
import java.awt.event.MouseEvent;

/**
 * A mouse click re-posted after the relation editor was cancelled, so that the cell under it gets
 * it; marked so that the editors let it pass.
 */
public class CancelEvent extends MouseEvent {

    public CancelEvent(Component source, int id, long when, int modifiers, int x, int y, int clickCount,
            boolean popupTrigger, int button) {
        super(source, id, when, modifiers, x, y, clickCount, popupTrigger, button);
    }
}
