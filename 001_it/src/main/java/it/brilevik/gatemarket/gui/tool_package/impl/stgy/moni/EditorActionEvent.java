package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.Component;
import java.awt.event.MouseEvent;

/**
 * A mouse click re-posted to the cell under it so that the editor it opened receives it too; marked so
 * that it is not re-posted again and that the editors let it pass.
 */
public class EditorActionEvent extends MouseEvent {

    public EditorActionEvent(Component source, int id, long when, int modifiers, int x, int y, int clickCount,
            boolean popupTrigger, int button) {
        super(source, id, when, modifiers, x, y, clickCount, popupTrigger, button);
    }
}
