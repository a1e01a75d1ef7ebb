package it.brilevik.gatemarket.gui.util.laf;

import javax.swing.BorderFactory;
import javax.swing.JMenuBar;

/**
 * The bar at the left of a title pane holding its system menu, shown as the window icon.
 */
public class TitleMenuBar extends JMenuBar {

    private final TitleMenu menu;

    public TitleMenuBar(UndecTitlePane titlePane) {
        super();
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder());
        setFocusable(false);
        menu = new TitleMenu(titlePane);
        menu.setOpaque(false);
        add(menu);
    }

    public TitleMenu getMenu() {
        return menu;
    }
}
