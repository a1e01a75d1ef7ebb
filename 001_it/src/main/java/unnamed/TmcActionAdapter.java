package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

/**
 * A book container's item for an action its window lends it (the TMC order, the strategy wizard): the window's
 * action carries it out.
 */
public class TmcActionAdapter implements ActionListener {

    private final Object container;

    private final Action action;

    public TmcActionAdapter(Object container, Action action) {
        this.container = container;
        this.action = action;
    }

    public void actionPerformed(ActionEvent e) {
        action.actionPerformed(new ActionEvent(container, e.getID(), e.getActionCommand(), e.getWhen(), e.getModifiers()));
    }
}
