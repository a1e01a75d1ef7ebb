package unnamed;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

/**
 * 아이콘을 버튼 크기에 맞게 조정하는 토글 버튼.
 */
public class IconToggle extends JToggleButton {

    private int width;
    private int height;
    private int insets;

    public IconToggle(Icon defaultIcon) {
        this(defaultIcon, defaultIcon);
    }

    public IconToggle(Icon defaultIcon, Icon selectedIcon) {
        this(defaultIcon, selectedIcon, 22, 22, 2);
    }

    public IconToggle(Icon defaultIcon, Icon selectedIcon, int width, int height, int insets) {
        this.width = width;
        this.height = height;
        this.insets = insets;

        ImageIcon defaultIc = scaleIcon(defaultIcon, width, height);
        ImageIcon selectedIc = null;
        // The icons are compared by reference; the same instance is scaled only once and shared
        // for both states.
        if(selectedIcon != defaultIcon) {
            selectedIc = scaleIcon(selectedIcon, width, height);
        } else {
            selectedIc = defaultIc;
        }

        addItemListener(new ScaledToggleIconListener(IconToggle.this, selectedIc, defaultIc));
        setIcon(defaultIc);

        // The super call keeps this overridden setPreferredSize from recomputing width and height
        // from the bounds. The defaults give 22 + 2 = 24 by 24.
        super.setPreferredSize(new Dimension(width + insets, height + insets));    // button bounds
    }

    /**
     * Sets the actual Icon of the button based on the defined size.
     */
    @Override
    public void setIcon(Icon newIcon) {

        resizeIcon(newIcon, width, height);
    }

    /**
     * Sets the size for the Icon.
     */
    @Override
    public void setPreferredSize(Dimension bounds) {

        // Icon size is the bounds minus the insets, clamped to zero. For example, 30 by 30 with
        // insets 2 gives 28 by 28.
        width = (int) bounds.width - insets;
        width = (width < 0) ? 0 : width;

        height = (int) bounds.height - insets;
        height = (height < 0) ? 0 : height;

        super.setPreferredSize(bounds);
    }

    public void resizeIcon(Icon newIcon, int width, int height) {

        Icon newIc = newIcon;

        // Scales when either width or height differs, so only an icon matching both dimensions is
        // kept as it is.
        if((newIcon.getIconWidth() != width) || (newIcon.getIconHeight() != height)) {
            newIc = scaleIcon(newIcon, width, height);
        }

        super.setIcon(newIc);
    }

    protected ImageIcon scaleIcon(Icon icon, int width, int height) {

        // The cast fails with ClassCastException for any Icon that is not an ImageIcon.
        return Constants.scaleIcon((ImageIcon) icon, width, height);
    }
}
