package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * The choices of one menu in the custom buttons pane, under the menu's name.
 */
public class CustomButtonsDialog extends JPanel {

    public CustomButtonsDialog() {
        super(new BorderLayout());
    }

    private boolean closable, animated, draggable;

    public void setTitle(String title) {
        setBorder(BorderFactory.createTitledBorder(title));
    }

    /** A closable dialog can be folded away by its user. */
    public void setClosable(boolean closable) {
        this.closable = closable;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    /** Whether the dialog takes the size of its contents: an animated dialog grows and shrinks with them. */
    public boolean isFitToContents() {
        return animated;
    }

    private boolean expanded = true;

    public boolean isExpanded() {
        return expanded;
    }

    /** Shows or folds away the dialog's contents; its "expanded" listeners hear the change. */
    public void setExpanded(boolean expanded) {
        boolean old = this.expanded;
        this.expanded = expanded;
        for (java.awt.Component c : getComponents()) {
            c.setVisible(expanded);
        }
        revalidate();
        firePropertyChange("expanded", old, expanded);
    }

    /** Fires a change of one of its properties, as the forwarder of its contents' changes does. */
    public void firePropertyChange(String name, Object oldValue, Object newValue) {
        super.firePropertyChange(name, oldValue, newValue);
    }
}
