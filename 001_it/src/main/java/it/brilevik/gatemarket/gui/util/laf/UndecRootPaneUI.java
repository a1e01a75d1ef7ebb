package it.brilevik.gatemarket.gui.util.laf;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicRootPaneUI;

/**
 * Root pane delegate of undecorated windows: a window whose root pane has a decoration style gets
 * an UndecTitlePane on top of its content and a border, and can be moved by dragging its title.
 * Setting the title pane is announced as the root pane's "titlePane" property.
 */
public class UndecRootPaneUI extends BasicRootPaneUI {

    private JRootPane root;
    private UndecTitlePane titlePane;
    private LayoutManager savedLayout;
    private TitleMouseHandler mouseHandler;

    public static ComponentUI createUI(JComponent c) {
        return new UndecRootPaneUI();
    }

    public void installUI(JComponent c) {
        super.installUI(c);
        root = (JRootPane) c;
        if (root.getWindowDecorationStyle() != JRootPane.NONE) {
            installWindowDecorations();
        }
    }

    public void uninstallUI(JComponent c) {
        uninstallWindowDecorations();
        super.uninstallUI(c);
        root = null;
    }

    public void propertyChange(PropertyChangeEvent e) {
        super.propertyChange(e);
        if ("windowDecorationStyle".equals(e.getPropertyName()) && root != null) {
            uninstallWindowDecorations();
            if (root.getWindowDecorationStyle() != JRootPane.NONE) {
                installWindowDecorations();
            }
        }
    }

    public UndecTitlePane getTitlePane() {
        return titlePane;
    }

    /** The title pane in use (the same as getTitlePane). */
    public UndecTitlePane getActiveTitlePane() {
        return titlePane;
    }

    /** A decorated, not maximized window gets a line border in the caption border colour. */
    public void updateBorder(JRootPane rootPane) {
        if (rootPane.getWindowDecorationStyle() == JRootPane.NONE) {
            rootPane.setBorder(null);
        } else {
            rootPane.setBorder(new BorderUIResource(BorderFactory.createLineBorder(IconUtils.getBorderColor(), 2)));
        }
    }

    private void installWindowDecorations() {
        updateBorder(root);
        savedLayout = root.getLayout();
        root.setLayout(new TitleRootLayout());
        setTitlePane(new UndecTitlePane(root, this));
    }

    private void uninstallWindowDecorations() {
        if (titlePane != null) {
            setTitlePane(null);
            root.setLayout(savedLayout);
            savedLayout = null;
            root.setBorder(null);
        }
    }

    private void setTitlePane(UndecTitlePane pane) {
        JLayeredPane layeredPane = root.getLayeredPane();
        if (titlePane != null) {
            titlePane.removeMouseListener(mouseHandler);
            titlePane.removeMouseMotionListener(mouseHandler);
            layeredPane.remove(titlePane);
        }
        titlePane = pane;
        if (pane != null) {
            mouseHandler = new TitleMouseHandler(pane);
            pane.addMouseListener(mouseHandler);
            pane.addMouseMotionListener(mouseHandler);
            layeredPane.add(pane, JLayeredPane.FRAME_CONTENT_LAYER);
        }
        root.putClientProperty("titlePane", pane);
        root.revalidate();
    }

    /**
     * Lays out the root pane: the title pane across the top, the menu bar and content below it,
     * the glass pane over all.
     */
    class TitleRootLayout implements LayoutManager {

        public void addLayoutComponent(String name, Component comp) {
        }

        public void removeLayoutComponent(Component comp) {
        }

        public Dimension preferredLayoutSize(Container parent) {
            return size(parent, root.getContentPane().getPreferredSize(),
                    root.getJMenuBar() == null ? null : root.getJMenuBar().getPreferredSize());
        }

        public Dimension minimumLayoutSize(Container parent) {
            return size(parent, root.getContentPane().getMinimumSize(),
                    root.getJMenuBar() == null ? null : root.getJMenuBar().getMinimumSize());
        }

        private Dimension size(Container parent, Dimension content, Dimension menu) {
            Insets i = parent.getInsets();
            int width = content.width;
            int height = content.height;
            if (menu != null) {
                width = Math.max(width, menu.width);
                height += menu.height;
            }
            if (titlePane != null) {
                Dimension title = titlePane.getPreferredSize();
                width = Math.max(width, title.width);
                height += title.height;
            }
            return new Dimension(width + i.left + i.right, height + i.top + i.bottom);
        }

        public void layoutContainer(Container parent) {
            Insets i = parent.getInsets();
            int width = parent.getWidth() - i.left - i.right;
            int height = parent.getHeight() - i.top - i.bottom;
            root.getLayeredPane().setBounds(i.left, i.top, width, height);
            root.getGlassPane().setBounds(i.left, i.top, width, height);
            int y = 0;
            if (titlePane != null) {
                int titleHeight = titlePane.getPreferredSize().height;
                titlePane.setBounds(0, 0, width, titleHeight);
                y += titleHeight;
            }
            if (root.getJMenuBar() != null) {
                int menuHeight = root.getJMenuBar().getPreferredSize().height;
                root.getJMenuBar().setBounds(0, y, width, menuHeight);
                y += menuHeight;
            }
            root.getContentPane().setBounds(0, y, width, Math.max(0, height - y));
        }
    }
}
