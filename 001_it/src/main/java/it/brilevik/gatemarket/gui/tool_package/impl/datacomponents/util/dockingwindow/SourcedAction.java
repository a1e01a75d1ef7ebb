package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * This is a delegating action that swizzles the source object field in the event
 * object before calling it.
 */
class SourcedAction extends AbstractAction {

    /**
     * The delegated Action.
     */
	private Action action;
    /**
     * The source object set on forwarded events.
     */
	private Object source;

    /**
     * Constructs SourcedAction.
     * @param source the source object set on forwarded events.
     * @param action the delegated Action.
     */  
    public SourcedAction(Object source, Action action) {
        this.action = action;
        this.source = source;
    }

    /**
     * Values are read from and written to the delegate, so this wrapper keeps no state of its own
     * and changes show up on the wrapped action too.
     */
    public Object getValue(String key) {
        return action.getValue(key);
    }

    public void putValue(String key, Object value) {
        action.putValue(key, value);
    }

    /**
     * Listeners are registered on the delegate, so they see its property changes, including
     * enabled.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        action.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        action.removePropertyChangeListener(l);
    }

    /**
     * A new event is built because an ActionEvent's source cannot be changed; id, command, time
     * and modifiers are copied and only the source is replaced.
     */
    public void actionPerformed(ActionEvent e) {
        ActionEvent filtered = new ActionEvent(source, e.getID(), e.getActionCommand(),
                                               e.getWhen(), e.getModifiers());
        action.actionPerformed(filtered);
    }
}
