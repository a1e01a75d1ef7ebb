/*
 * Toolbar button with a fixed 24x24 preferred size. Its border is painted only while the mouse is
 * over it and it is enabled. The inside flag tracks hovering so setEnabled can recompute the
 * border. Both constructors finish in configure, which installs the hover listener and the icon.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventListener;

import javax.swing.Action;
import javax.swing.Icon;

public class ToolBarButton extends ScaledIconButton {

    private boolean inside = false;

    public ToolBarButton(Action aAction) {

        super(aAction);
        // Clearing the action's text leaves only the icon showing.
        this.setText(null);
        configure(this.getIcon());
    }

    public ToolBarButton(Icon aIco) {

        this.configure(aIco);
    }

    private void configure(Icon aIco) {

        this.setBorderPainted(false);
        this.setFont(Constants.DEFAULT_FONT);

        this.addMouseListener(new ToolBarButtonMouseListener(ToolBarButton.this));

        this.setIcon(aIco);
        // Applied after the icon is set, so the button is 24x24 whatever the icon's own size.
        this.setPreferredSize(new Dimension(24, 24));
    }

    final void onMouseEntered(MouseEvent e) {

        inside = true;
        this.setBorderPainted(isEnabled() ? true : false);
    }

    final void onMouseExited(MouseEvent e) {

        inside = false;
        this.setBorderPainted(false);
    }

    @Override
    public void setEnabled(boolean enabled) {

        // A button disabled while hovered loses its border. Re-enabling it while the mouse is
        // still inside brings it back.
        this.setBorderPainted(inside ? (enabled ? true : false) : false);
        super.setEnabled(enabled);
    }

    private void fireClicks() {

        // one click per registered action listener
        EventListener[] l = this.getListeners(ActionListener.class);
        // Each doClick notifies every listener. With two listeners, this clicks twice and each
        // listener receives two events.
        int loopCount = l.length;

        for(int i = 0; i < loopCount; i++) {
            this.doClick();
        }
    }
}
