/*
 * Toggle button that paints its border only while the mouse is over it and it is enabled. The
 * inside flag remembers the hover state, so setEnabled can recompute the border. The mouse
 * listener drives the hover handlers, and the item listener recolors the background on selection.
 */
package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.Icon;

/**
 * <pre>
 * 마우스가 올라가면 테두리를 보여주는 toggle button.
 *
 * </pre>
 */
public class HoverToggleButton extends ScaledToggleButton {

    private boolean inside = false;

    public HoverToggleButton(Icon defaultIcon) {

        this(defaultIcon, defaultIcon);
    }

    public HoverToggleButton(Icon defaultIcon, Icon selectedIcon) {

        // Defaults to a 22x22 icon area with 2 pixels of insets.
        this(defaultIcon, selectedIcon, 22, 22, 2);
    }

    public HoverToggleButton(Icon defaultIcon, Icon selectedIcon, int width, int height, int insets) {

        super(defaultIcon, selectedIcon, width, height, insets);

        this.setBorderPainted(false);
        this.setFont(Constants.DEFAULT_FONT);

        this.addMouseListener(new HoverToggleMouseListener(HoverToggleButton.this));

        this.addItemListener(new ToggleColorListener(HoverToggleButton.this));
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
        // still inside brings the border back.
        this.setBorderPainted(inside ? (enabled ? true : false) : false);
        super.setEnabled(enabled);
    }
}
