/*
 * Draws and manages the title bar of an undecorated window's root pane. It builds action-backed
 * close, iconify, maximize/restore and always-on-top buttons, a system menu, two popup buttons,
 * four separators and any caller-supplied buttons, and hands them to TitleBarLayout. addNotify
 * finds the ancestor window, copies its extended state and active flag, and attaches window and
 * property listeners; removeNotify detaches them. Each paint of a frame's bar first re-reads the
 * frame state through setState, which reconfigures the max button and root pane border, then
 * paints a gradient, optionally over an image, and the title clipped to the free width. Menus
 * passed to addMenuAsPopup become toggle buttons plus mirror rows in a pane that showPopup shows
 * in a dialog.
 */
package it.brilevik.gatemarket.gui.util.laf;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.plaf.UIResource;

import sun.awt.AWTAccessor;
import sun.java2d.SunGraphicsEnvironment;
import sun.swing.SwingUtilities2;

import it.brilevik.gatemarket.util.ResourceLoader;

import unnamed.CustomButtonsPane;
import unnamed.CustomButtonsDialog;

/**
 * Title bar of an undecorated root pane.
 * 
 * A background image can be painted under the title bar gradient with setBackgroundImage; if none is set,
 * only the gradient is painted. setAlphaValue (0-1) sets the transparency of the gradient over the image.
 * 
 * Using the addMenuAsPopup method a menu can be shown as a title bar button with its own popup.
 */
public class UndecTitlePane extends JComponent implements MenuPopupHandler {
    /**
     * Client property key that setActive sets on the iconify, close and max buttons, with
     * Boolean.TRUE or Boolean.FALSE for whether the window is active.
     */
    public static final String PAINT_ACTIVE = "paintActive";

    public static final String ICONIFY = "Minimize";

    public static final String MAXIMIZE = "Maximize";

    private static final String RESTORE = "Restore";

    public static final String CLOSE = "Close";

    protected PropertyChangeListener propertyChangeListener;

    protected Action closeAction;

    protected Action iconifyAction;

    protected Action restoreAction;

    protected Action maximizeAction;

    protected TitleMenuBar menuBar;

    protected TitleIconButton iconifyButton;

    protected TitleIconButton maxButton;

    protected TitleIconButton closeButton;

    protected WindowListener windowListener;

    protected Window window;

    protected JRootPane rootPane;

    protected UndecRootPaneUI rootPaneUI;

    /**
     * Last extended frame state stored by updateState. The constructor sets -1, which equals no
     * real state bit mask, so the first non-forced update always runs.
     */
    protected int state;

    protected BufferedImage backgroundImage = null;

    /**
     * Opacity of the gradient in paintBackground, used only when a background image is set; 0.85
     * lets 15 percent of the image show through.
     */
    protected float alphaValue = 0.85f;

    /**
     * Raw map from a boxed SwingConstants position to a List of AbstractButton. The LEFT and RIGHT
     * lists are restyled by setActive and read by collectVisibleButtons; CENTER lists are stored
     * but not restyled.
     */
    private Map otherButtons;

    protected static ImageIcon closeIcon;
    static {
        // Icons are loaded once per class in static initializers, so every title pane shares the
        // same ImageIcon instances.
        closeIcon = new ImageIcon(ResourceLoader.getResource("res/tmp/closeIcon.gif"));
    }
    private static ImageIcon closeIconRollover;
    static {
        closeIconRollover = new ImageIcon(ResourceLoader.getResource("res/tmp/closeIconRollover.gif"));
    }
    private static ImageIcon closeIconRolloverSelected;
    static {
        closeIconRolloverSelected = new ImageIcon(ResourceLoader.getResource("res/tmp/closeIconRolloverSelected.gif"));
    }
    protected static ImageIcon iconifyIcon = new ImageIcon(ResourceLoader.getResource("res/tmp/iconifyIcon.gif"));
    private static ImageIcon iconifyIconRollover = new ImageIcon(ResourceLoader.getResource("res/tmp/iconifyIconRollover.gif"));
    private static ImageIcon iconifyIconRolloverSelected = new ImageIcon(ResourceLoader.getResource("res/tmp/iconifyIconRolloverSelected.gif"));
    protected static ImageIcon maximizeIcon = new ImageIcon(ResourceLoader.getResource("res/tmp/maximizeIcon.gif"));
    private static ImageIcon maximizeIconRollover = new ImageIcon(ResourceLoader.getResource("res/tmp/maximizeIconRollover.gif"));
    private static ImageIcon maximizeIconRolloverSelected = new ImageIcon(ResourceLoader.getResource("res/tmp/maximizeIconRolloverSelected.gif"));
    protected static ImageIcon minimizeIcon = new ImageIcon(ResourceLoader.getResource("res/tmp/minimizeIcon.gif"));
    protected static ImageIcon minimizeIconRollover = new ImageIcon(ResourceLoader.getResource("res/tmp/minimizeIconRollover.gif"));
    protected static ImageIcon minimizeIconRolloverSelected = new ImageIcon(ResourceLoader.getResource("res/tmp/minimizeIconRolloverSelected.gif"));

    /**
     * Vertical padding in pixels that getTitleBarHeight adds both above and below the font height.
     */
    private int margin = 5;

    public void setMargin(final int m) {
        margin = m;
    }

    protected JSeparator sep1, sep2, sep3, sep4;

    /**
     * Dialog built on the first showPopup call and reused afterwards.
     */
    private JDialog mPopup;

    /**
     * Toggled by the popup menu callbacks further down.
     */
    private boolean isPopupVisible = false;

    /**
     * Created by addMenuAsPopup; while it is null, showPopup does nothing.
     */
    CustomButtonsPane pane;

    PopupButton leftPopupButton, rightPopupButton;

    /**
     * When a button carries a Color under this key, setActive makes the button opaque and uses
     * that color as its background while the window is active.
     */
    public static final String BUTTON_BACKGROUND = "TitlePane.buttonBackground";

    public static final String BUTTON_FOREGROUND = "TitlePane.buttonForeground";

    public static final String SHOW_TEXT = "TitlePane.buttonShowText";

    private AlwaysOnTopAction alwaysOnTopAction;

    IconToggleButton alwaysOnTopButton;

    private static ImageIcon alwaysOnTopOn;
    private static ImageIcon alwaysOnTopOff;

    static {
        alwaysOnTopOn = new ImageIcon(ResourceLoader.getResource("res/lock_on.png"));
        alwaysOnTopOff = new ImageIcon(ResourceLoader.getResource("res/lock_off.png"));
    }

    /**
     * Horizontal gap used for title placement and to shrink icon and button sizes below the bar
     * height.
     */
    int hgap = 4;
    int vgap = 1;

    protected Component glassPane;
	
    public UndecTitlePane(final JRootPane rTP, final UndecRootPaneUI rTPUI) {
		super();
		// The map is created before any other step so methods called during construction can rely
		// on it.
		otherButtons = new HashMap();
		rootPane = rTP;
		rootPaneUI = rTPUI;
		// -1 matches no real frame state, so the first setState call does not return early as
		// unchanged.
		state = -1;
		// createComponents reads the decoration style from rootPane, so rootPane has to be
		// assigned before this call.
		createComponents();
		installDefaults();
		// The glass pane is added last but at index 0; addImpl keeps it at index 0 for every later
		// add.
		setGlassPane(createGlassPane());
		setLayout(createLayout());
	}
    protected void uninstall() {
        // Listeners are removed while window is still set, because uninstallListeners does nothing
        // once window is null.
        uninstallListeners();
        window = null;
        this.removeAll();
    }
    protected void installListeners() {
        if (window != null) {
            // Fresh listener objects are stored in fields so uninstallListeners can remove exactly
            // the instances added here.
            windowListener = createWindowListener();
            window.addWindowListener(windowListener);
            propertyChangeListener = createPropertyChangeListener();
            window.addPropertyChangeListener(propertyChangeListener);
        }
    }
    protected void uninstallListeners() {
        if (window != null) {
            window.removeWindowListener(windowListener);
            window.removePropertyChangeListener(propertyChangeListener);
        }
    }
    protected WindowListener createWindowListener() {
        return new WindowHandler(this);
    }
    protected PropertyChangeListener createPropertyChangeListener() {
        return new PropertyHandler(this);
    }
    public JRootPane getRootPane() {
        return rootPane;
    }
    protected Frame getFrame() {
        // Dialogs and other windows give null, which turns iconify, maximize and restore into
        // no-ops.
        if (window instanceof Frame) {
            return (Frame) window;
        }
        return null;
    }
    protected Window getWindow() {
        return window;
    }
    protected int getWindowDecorationStyle() {
        return ToolkitUtils.getWindowDecorationStyle(rootPane);
    }
    public void addNotify() {
        super.addNotify();
        // Listeners from an earlier window are detached first, so adding the pane again does not
        // leave listeners on the old window or register them twice.
        uninstallListeners();
        window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            if (window instanceof Frame) {
                // Frames pass their extended state; other windows use 0. updateState ignores both
                // unless the decoration style is FRAME.
                setState(ToolkitUtils.getExtendedState((Frame) window));
            } else {
                setState(0);
            }
            setActive(IconUtils.isWindowActive(window));
            installListeners();
            // The window icon can only be resolved now, because during construction window was
            // still null.
            ImageIcon frameIcon = getWindowIcon();
            if (frameIcon != null) {
                if (menuBar != null) {
                    menuBar.getMenu().setIcon(frameIcon);
                    menuBar.getMenu().setToolTipText(getTitle());
                }
            }
            if (alwaysOnTopButton != null) {
                alwaysOnTopButton.setSelected(window.isAlwaysOnTop());
            }
        }
    }
    /**
     * Picks the frame that supplies the icon: the window itself, or for a dialog the first Frame
     * found along its owner chain. The icon image is scaled to a square of getHeight() minus
     * getHgap(); with margin 5, a 16-pixel font height and hgap 4 that is 26 - 4 = 22 pixels.
     * Returns null when no frame or no icon image is found.
     */
    final ImageIcon getWindowIcon() {
        Frame frame = null;
        if (window instanceof Frame) {
            frame = (Frame) window;
        } else if (window instanceof Dialog) {
            Window owner = ((Dialog) window).getOwner();
            while (owner != null) {
                if (owner instanceof Frame) {
                    frame = (Frame) owner;
                    break;
                }
                owner = owner.getOwner();
            }
        }
        ImageIcon frameIcon = null;
        if (frame != null) {
            final int hh = getHeight() - getHgap();
            final Image img = frame.getIconImage();
            if (img != null) {
                frameIcon = new ImageIcon(img.getScaledInstance(hh, hh, Image.SCALE_SMOOTH));
            }
        }
        return frameIcon;
    }
    public void removeNotify() {
        super.removeNotify();
        uninstallListeners();
        window = null;
    }

    protected void createComponents() {
        // FRAME decoration gets the menu and all frame buttons; any other style shows only the
        // close button, although createButtons still creates every button so later code can add or
        // remove them.
        if (getWindowDecorationStyle() == JRootPane.FRAME) {
            createActions();
            createMenuBar();
            createButtons();
            add(menuBar);
            add(alwaysOnTopButton);
            add(iconifyButton);
            add(maxButton);
            add(closeButton);
        } else {
            createActions();
            createButtons();
            add(closeButton);
        }
        // The popup buttons and the four separators are added for every decoration style.
        add(leftPopupButton);
        add(rightPopupButton);
        add(sep3);
        add(sep4);
        add(sep2);
        add(sep1);
    }
    protected void installDefaults() {
        // The font set here drives getTitleBarHeight and so the height of the whole bar.
        setFont(UIManager.getFont("Label.font"));
    }
    /** Brings a newly set title pane in step with its window: the buttons and the active look. */
    public void initialize() {
        if (window != null) {
            // force is true so the buttons and border are reapplied even when the stored state
            // already equals the window's state.
            updateState(state, true);
            setActive(isActive());
        }
    }
    protected void uninstallDefaults() {}
    protected void createMenuBar() {
        menuBar = new TitleMenuBar(this);
        JMenu sysMenu = menuBar.getMenu();
        // Builds the menu items Restore, Iconify, Maximize (only when ToolkitUtils reports
        // MAXIMIZED_BOTH as supported), a separator and Close. A mnemonic is applied only when its
        // UIManager key holds an Integer or a numeric String.
        if (getWindowDecorationStyle() == JRootPane.FRAME) {
            JMenuItem mi = sysMenu.add(restoreAction);
            mi.setText(RESTORE);
            {
                int mnemonic = UndecTitlePane.getInt("MetalTitlePane.restoreMnemonic", -1);
                if (mnemonic != -1) {
                    mi.setMnemonic(mnemonic);
                }
            }
            mi = sysMenu.add(iconifyAction);
            mi.setText(ICONIFY);
            {
                int mnemonic = UndecTitlePane.getInt("MetalTitlePane.iconifyMnemonic", -1);
                if (mnemonic != -1) {
                    mi.setMnemonic(mnemonic);
                }
            }
            if (ToolkitUtils.isFrameStateSupported(Toolkit.getDefaultToolkit(), Frame.MAXIMIZED_BOTH)) {
                mi = sysMenu.add(maximizeAction);
                mi.setText(MAXIMIZE);
                int mnemonic = UndecTitlePane.getInt("MetalTitlePane.maximizeMnemonic", -1);
                if (mnemonic != -1) {
                    mi.setMnemonic(mnemonic);
                }
            }
            sysMenu.add(new JSeparator());
            mi = sysMenu.add(closeAction);
            mi.setText(CLOSE);
            int mnemonic = UndecTitlePane.getInt("MetalTitlePane.closeMnemonic", -1);
            if (mnemonic != -1) {
                mi.setMnemonic(mnemonic);
            }
        }
        // Called from the constructor, window is still null, so no icon is found here and
        // addNotify sets it later.
        ImageIcon frameIcon = getWindowIcon();
        if (frameIcon != null) {
            sysMenu.setIcon(frameIcon);
        }
    }
    protected void close() {
        if (window != null) {
            // Dispatching WINDOW_CLOSING hands the close to the window's own close operation and
            // listeners instead of disposing the window here.
            window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
        }
    }
    protected void iconify() {
        Frame frame = getFrame();
        if (frame != null) {
            // ICONIFIED is ORed into the stored state, so a maximized frame still has
            // MAXIMIZED_BOTH when it is deiconified.
            ToolkitUtils.setExtendedState(frame, state | Frame.ICONIFIED);
        }

    }
    protected void maximize() {
        Frame frame = getFrame();
        if (frame != null) {
            // refresh the maximized bounds from the usable screen area
            try {
                // Maximized bounds are set to the usable area of the frame's screen device, placed
                // at 0,0. Any exception is printed, and the state change below still runs.
                Rectangle screenBounds = SunGraphicsEnvironment.getUsableBounds(frame.getGraphicsConfiguration().getDevice());
                frame.setMaximizedBounds(new Rectangle(0, 0, screenBounds.width, screenBounds.height));
            } catch (Exception e) {
                e.printStackTrace();
            }
            ToolkitUtils.setExtendedState(frame, state | Frame.MAXIMIZED_BOTH);

            // Listeners are called directly rather than through firePropertyChange, so the event
            // arrives even though its old and new values are equal; its source is this title pane,
            // not the frame.
            PropertyChangeListener[] l = frame.getPropertyChangeListeners();
            for (int index = 0; index < l.length; index++) {
                l[index].propertyChange(new PropertyChangeEvent(this, "windowMaximized", Boolean.FALSE, Boolean.FALSE));
            }
        }
    }
    protected void restore() {
        Frame frame = getFrame();
        if (frame == null) {
            return;
        }
        // With Frame.ICONIFIED = 1 and MAXIMIZED_BOTH = 6, a minimized maximized frame has state
        // 7; clearing only ICONIFIED gives 6, so it comes back maximized. Otherwise the maximize
        // bits are cleared.
        if ((state & Frame.ICONIFIED) != 0) {
            ToolkitUtils.setExtendedState(frame, state & ~Frame.ICONIFIED);
        } else {
            ToolkitUtils.setExtendedState(frame, state & ~Frame.MAXIMIZED_BOTH);
        }

        PropertyChangeListener[] l = frame.getPropertyChangeListeners();
        for (int index = 0; index < l.length; index++) {
            l[index].propertyChange(new PropertyChangeEvent(this, "windowRestored", Boolean.FALSE, Boolean.FALSE));

        }
    }
    protected void createActions() {
        // Has to run before createButtons and createMenuBar, which bind these action objects to
        // their buttons and items.
        closeAction = new CloseAction(this);
        iconifyAction = new IconifyAction(this);
        restoreAction = new RestoreAction(this);
        maximizeAction = new MaximizeAction(this);
        alwaysOnTopAction = new AlwaysOnTopAction(this);
    }

    /**
     * Reads an int from UIManager: Integer 3 gives 3, String "3" gives 3, a non-numeric String, a
     * missing key or any other type gives defaultValue.
     */
    static int getInt(final Object key, final int defaultValue) {
        final Object value = UIManager.get(key);
        if (value instanceof Integer) {
            return ((Integer) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (final NumberFormatException nfe) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public void createButtons() {
        sep3 = new JSeparator(SwingConstants.VERTICAL);
        sep4 = new JSeparator(SwingConstants.VERTICAL);
        sep2 = new JSeparator(SwingConstants.VERTICAL);
        sep1 = new JSeparator(SwingConstants.VERTICAL);
        iconifyButton = new TitleIconButton(iconifyAction, ICONIFY, iconifyIcon, iconifyIconRollover, iconifyIconRolloverSelected);
        iconifyButton.setContentAreaFilled(false);
        iconifyButton.setToolTipText(ICONIFY);
        // The max button starts bound to restoreAction with the maximize icons; updateState
        // rebinds it to match the frame's maximized state.
        maxButton = new TitleIconButton(restoreAction, RESTORE, maximizeIcon, maximizeIconRollover, maximizeIconRolloverSelected);
        maxButton.setContentAreaFilled(false);
        maxButton.setToolTipText(RESTORE);
        closeButton = new TitleIconButton(closeAction, CLOSE, closeIcon, closeIconRollover, closeIconRolloverSelected);
        closeButton.setContentAreaFilled(false);
        closeButton.setToolTipText(CLOSE);
        alwaysOnTopButton = new IconToggleButton(this.alwaysOnTopAction, "alwayOnTop", alwaysOnTopOff, alwaysOnTopOff, alwaysOnTopOn, alwaysOnTopOn);
        alwaysOnTopButton.setContentAreaFilled(false);
        alwaysOnTopButton.setToolTipText("Always on top");
        // Both popup buttons are created with no action and no icons.
        rightPopupButton = new PopupButton(null, "RightPop", null, null, null, null, null, this);
        leftPopupButton = new PopupButton(null, "LeftPop", null, null, null, null, null, this);

    }
    public LayoutManager createLayout() {
        return new TitleBarLayout(this);
    }
    protected void setActive(final boolean active) {
        final Boolean activeB = active ? Boolean.TRUE : Boolean.FALSE;
        // Iconify, close and max only get the PAINT_ACTIVE flag; the blocks below restyle the
        // remaining buttons by colors.
        if (iconifyButton != null) {
            iconifyButton.putClientProperty(PAINT_ACTIVE, activeB);
        }
        if (closeButton != null) {
            closeButton.putClientProperty(PAINT_ACTIVE, activeB);
        }
        if (maxButton != null) {
            maxButton.putClientProperty(PAINT_ACTIVE, activeB);
        }
        if (alwaysOnTopButton != null) {
            // A button is opaque only when it carries BUTTON_BACKGROUND. When inactive it uses
            // inactiveCaption and inactiveCaptionText; when active it uses its own colors, and the
            // foreground falls back to activeCaptionText. With no properties set, an active button
            // is non-opaque with a null background.
            final Color back = (Color) alwaysOnTopButton.getClientProperty(UndecTitlePane.BUTTON_BACKGROUND);
            alwaysOnTopButton.setOpaque(back != null);
            final Color fore = (Color) alwaysOnTopButton.getClientProperty(UndecTitlePane.BUTTON_FOREGROUND);
            alwaysOnTopButton.setBackground(!activeB.booleanValue() ? UIManager.getColor("inactiveCaption") : back);
            alwaysOnTopButton.setForeground(!activeB.booleanValue() ? UIManager.getColor("inactiveCaptionText") : (fore != null ? fore : UIManager.getColor("activeCaptionText")));
        }
        if (otherButtons != null) {
            List others = (List) otherButtons.get(SwingConstants.LEFT);
            if (others != null) {
                Iterator itr = others.iterator();
                while (itr.hasNext()) {
                    AbstractButton b = (AbstractButton) itr.next();
                    final Color back = (Color) b.getClientProperty(UndecTitlePane.BUTTON_BACKGROUND);
                    b.setOpaque(back != null);
                    final Color fore = (Color) b.getClientProperty(UndecTitlePane.BUTTON_FOREGROUND);
                    b.setBackground(!activeB.booleanValue() ? UIManager.getColor("inactiveCaption") : back);
                    b.setForeground(!activeB.booleanValue() ? UIManager.getColor("inactiveCaptionText") : (fore != null ? fore : UIManager.getColor("activeCaptionText")));
                }
            }
            others = (List) otherButtons.get(SwingConstants.RIGHT);
            if (others != null) {
                Iterator itr = others.iterator();
                while (itr.hasNext()) {
                    AbstractButton b = (AbstractButton) itr.next();
                    final Color back = (Color) b.getClientProperty(UndecTitlePane.BUTTON_BACKGROUND);
                    b.setOpaque(back != null);
                    final Color fore = (Color) b.getClientProperty(UndecTitlePane.BUTTON_FOREGROUND);
                    b.setBackground(!activeB.booleanValue() ? UIManager.getColor("inactiveCaption") : back);
                    b.setForeground(!activeB.booleanValue() ? UIManager.getColor("inactiveCaptionText") : (fore != null ? fore : UIManager.getColor("activeCaptionText")));
                }
            }
        }
        if (leftPopupButton != null) {
            final Color back = (Color) leftPopupButton.getClientProperty(UndecTitlePane.BUTTON_BACKGROUND);
            leftPopupButton.setOpaque(back != null);
            final Color fore = (Color) leftPopupButton.getClientProperty(UndecTitlePane.BUTTON_FOREGROUND);
            leftPopupButton.setBackground(!activeB.booleanValue() ? UIManager.getColor("inactiveCaption") : back);
            leftPopupButton.setForeground(!activeB.booleanValue() ? UIManager.getColor("inactiveCaptionText") : (fore != null ? fore : UIManager.getColor("activeCaptionText")));
        }
        if (rightPopupButton != null) {
            final Color back = (Color) rightPopupButton.getClientProperty(UndecTitlePane.BUTTON_BACKGROUND);
            rightPopupButton.setOpaque(back != null);
            final Color fore = (Color) rightPopupButton.getClientProperty(UndecTitlePane.BUTTON_FOREGROUND);
            rightPopupButton.setBackground(!activeB.booleanValue() ? UIManager.getColor("inactiveCaption") : back);
            rightPopupButton.setForeground(!activeB.booleanValue() ? UIManager.getColor("inactiveCaptionText") : (fore != null ? fore : UIManager.getColor("activeCaptionText")));
        }
        // The whole root pane is repainted, because the title gradient depends on the active flag
        // as well.
        getRootPane().repaint();

    }
    public boolean isActive() {
        // A pane with no window counts as active, so it paints with the active colors.
        return (window == null) ? true : IconUtils.isWindowActive(window);
    }
    protected boolean isLeftToRight() {
        return true;
    }

    public void setBackgroundImage(final BufferedImage theImage) {
        backgroundImage = theImage;
    }
    public void setAlphaValue(final float theAlphaValue) {
        alphaValue = theAlphaValue;
    }
    protected void setState(final int state) {
        // Non-forced, so repeated calls with an unchanged state return early; paintComponent
        // relies on this because it calls setState on every paint.
        this.updateState(state, false);
    }
    protected void updateState(final int ss, final boolean force) {
        // Only FRAME-decorated panes inside a window are updated.
        if(window == null || getWindowDecorationStyle() != JRootPane.FRAME)
        {
            return;
        }
        if(this.state == ss && !force) 
        {
            return;
        }
        Frame frame = getFrame();
        if(frame != null)
        {
            if(IconUtils.isWindows())
            {
                GraphicsConfiguration gc = frame.getGraphicsConfiguration();
                Rectangle gcBounds = gc.getBounds();
                Toolkit toolkit = Toolkit.getDefaultToolkit();
                Insets screenInsets = toolkit.getScreenInsets(gc);
                // Maximized bounds are derived from the screen minus its insets, with the bottom
                // inset at least 1. A 1920x1080 screen with a 40-pixel bottom inset gives
                // 0,0,1920,1040; with no insets the bottom becomes 1, giving 1920x1079.
                if(screenInsets.bottom < 1)
                    screenInsets.bottom = 1;
                int x = Math.max(0, screenInsets.left);
                int y = Math.max(0, screenInsets.top);
                int width = gcBounds.width - (screenInsets.left + screenInsets.right);
                int height = gcBounds.height - (screenInsets.top + screenInsets.bottom);
                frame.setMaximizedBounds(new Rectangle(x, y, width, height));
            }
            // A maximized, showing frame loses the root pane border only when that border is null
            // or UI-installed; a border set by application code is kept. An unmaximized state asks
            // rootPaneUI to reinstall its border.
            if((ss & Frame.MAXIMIZED_BOTH) != 0 && (rootPane.getBorder() == null || (rootPane.getBorder() instanceof UIResource)) 
                    && frame.isShowing())
            {
                rootPane.setBorder(null);
            } 
            else if((ss & Frame.MAXIMIZED_BOTH) == 0)
            {
                rootPaneUI.updateBorder(rootPane);
            }
            if(frame.isResizable())
            {
                if((ss & Frame.MAXIMIZED_BOTH) != 0)
                {
                    // Maximized frames get restoreAction and the minimize icons on the max button;
                    // otherwise it gets maximizeAction and the maximize icons, and only the
                    // matching action is enabled.
                    configureMaxButton(restoreAction, minimizeIcon, minimizeIconRollover, minimizeIconRolloverSelected, RESTORE);
                    maximizeAction.setEnabled(false);
                    restoreAction.setEnabled(true);
                } else
                {
                    configureMaxButton(maximizeAction, maximizeIcon, maximizeIconRollover, maximizeIconRolloverSelected, MAXIMIZE);
                    maximizeAction.setEnabled(true);
                    restoreAction.setEnabled(false);
                }
                // Buttons removed earlier, for example by the non-resizable or non-frame branches,
                // are added back here.
                if(maxButton.getParent() == null || iconifyButton.getParent() == null)
                {
                    add(maxButton);
                    add(iconifyButton);
                    revalidate();
                    repaint();
                }
                if(this.alwaysOnTopButton.getParent() == null)
                {
                    add(alwaysOnTopButton);
                    revalidate();
                    repaint();
                }
                // The text is cleared because setAction can copy the action's name onto the
                // button; the max button shows only icons.
                maxButton.setText(null);
            } else
            {
                // A non-resizable frame disables maximize and restore and drops the max button,
                // but keeps the iconify button.
                maximizeAction.setEnabled(false);
                restoreAction.setEnabled(false);
                if(maxButton.getParent() != null)
                {
                    remove(maxButton);
                    revalidate();
                    repaint();
                }
            }
        }else
        {
            // not a frame: drop the frame-only buttons
            maximizeAction.setEnabled(false);
            restoreAction.setEnabled(false);
            iconifyAction.setEnabled(false);
            this.alwaysOnTopAction.setEnabled(false);
            // Removing a component that is not a child has no effect, so this branch can run more
            // than once.
            remove(maxButton);
            remove(iconifyButton);
            remove(this.alwaysOnTopButton);
            revalidate();
            repaint();
        }
        // The close action is enabled in every branch that gets past the guards at the top.
        closeAction.setEnabled(true);
        // A maximized frame that is not yet showing still has its border, so the state is not
        // stored and a later call repeats the update once the frame is on screen.
        if(frame == null || (ss & Frame.MAXIMIZED_BOTH) == 0 || frame.isShowing())
        {
            state = ss;
        }
    }
    protected void configureMaxButton(final Action a, final ImageIcon icon, final ImageIcon overIcon, final ImageIcon pressedIcon, final String name) {
        // setAction comes first because it resets the button's icon and text from the action; the
        // icons and tooltip are applied afterwards so they are not overwritten.
        maxButton.setAction(a);
        maxButton.setIcons(icon, overIcon, pressedIcon);
        maxButton.updateIcons();
        maxButton.setToolTipText(name);
        
    }
    protected int getHgap() {
        return hgap;
    }

    protected int getTitleBarHeight() {
        // With margin 5 and a font height of 15, the bar is 5 + 15 + 5 = 25 pixels.
        return margin + this.getFontMetrics(getFont()).getHeight() + margin;
    }

    public int getHeight() {
        // Returns the font-based bar height instead of the laid-out height, so painting, icon
        // scaling and getComponentWidth all use the same value.
        return getTitleBarHeight();
    }

    protected String getTitle() {
        // Returns null for a window that is neither a Frame nor a Dialog, and when there is no
        // window.
        if (window instanceof Frame) {
            return ((Frame) window).getTitle();
        } else if (window instanceof Dialog) {
            return ((Dialog) window).getTitle();
        }
        return null;
    }
    public void paintBackground(final Graphics g) {
        // When active, the image is drawn unscaled at the origin, then the gradient is drawn with
        // alphaValue as a SRC_OVER composite, so the image shows through; with no image the
        // gradient is opaque. The composite is restored because the same Graphics then paints the
        // title.
        if (isActive()) {
            final Graphics2D g2 = (Graphics2D) g;
            final Composite savedComposite = g2.getComposite();
            if (backgroundImage != null) {
                g.drawImage(backgroundImage, 0, 0, null);
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alphaValue));
            }
            final Color c = UIManager.getColor("activeCaption");
            // The gradient runs vertically from the caption color at the top to its darker shade
            // at the bottom.
            g2.setPaint(new GradientPaint(new Point(0, 0), c, new Point(0, this.getHeight()), c.darker(), false));
            g2.fillRect(0, 0, this.getWidth(), this.getHeight());
            g2.setComposite(savedComposite);
        } else {
            final Graphics2D g2 = (Graphics2D) g;
            final Color c = UIManager.getColor("inactiveCaption");
            g2.setPaint(new GradientPaint(new Point(0, 0), c, new Point(0, this.getHeight()), c.darker(), false));
            g2.fillRect(0, 0, this.getWidth(), this.getHeight());
        }
    }
    public void paintTitle(final Graphics g, final int x, final int y, final String title) {
        if (isActive()) {
            g.setColor(UIManager.getColor("activeCaptionText"));
        } else {
            g.setColor(UIManager.getColor("inactiveCaptionText"));
        }
        IconUtils.drawString(rootPane, g, title, x, y);
    }
    public void paintComponent(final Graphics g) {
        if (getFrame() != null) {
            // Syncing the state first makes the max button and border match the frame before this
            // paint.
            setState(ToolkitUtils.getExtendedState(getFrame()));
        }
        paintBackground(g);
        int w = this.getWidth();
        int h = this.getHeight();
        int titleX = 0, titleW;
        int gap = getHgap();

        if (menuBar != null) {
            // The title starts right after the menu bar, whose width is taken as at least the bar
            // height minus the gap.
            titleX = menuBar.getX() + getComponentWidth(menuBar);
        } else {
            titleX = gap;
        }

        // The title ends at the first of sep1 or sep3 placed beyond x 0, otherwise before the
        // first frame button still attached. For example, with the menu at x 0 and 22 wide, sep1
        // at 300 and a gap of 4, titleX is 22, titleW is 296, and 274 pixels are left for the
        // text.
        if (sep1.getX() > 0) {
            titleW = sep1.getX() - gap;
        } else if (sep3.getX() > 0) {
            titleW = sep3.getX() - gap;
        } else if (alwaysOnTopButton != null && alwaysOnTopButton.getParent() != null) {
            titleW = alwaysOnTopButton.getX() - gap;
        } else if (iconifyButton != null && iconifyButton.getParent() != null) {
            titleW = iconifyButton.getX() - gap;
        } else if (maxButton != null && maxButton.getParent() != null) {
            titleW = maxButton.getX() - gap;
        } else if (closeButton != null && closeButton.getParent() != null) {
            titleW = closeButton.getX() - gap;
        } else {
            titleW = w - gap;
        }

        final Object[] os = clipTitle(titleW - titleX);
        final String clippedTitle = (String) os[1];

        g.setFont(getFont());
        final FontMetrics fm = g.getFontMetrics();
        // Centers the text vertically: with h 25, a font height of 15 and ascent 12, the baseline
        // is (10 / 2) + 12 - 1 = 16.
        final int baseline = ((h - fm.getHeight()) / 2) + fm.getAscent() - 1;
        paintTitle(g, titleX, baseline, clippedTitle);
    }
    /**
     * Returns the clipped width as element 0 and the clipped title as element 1; paintComponent
     * uses only the string.
     */
    final Object[] clipTitle(final int availTextWidth) {
        final FontMetrics fm = getFontMetrics(getFont());
        final String clippedTitle = SwingUtilities2.clipStringIfNecessary(this, fm, getTitle(), availTextWidth);
        final int titleLength = fm.stringWidth(clippedTitle);
        final Object[] result = new Object[2];
        result[0] = titleLength;
        result[1] = clippedTitle;
        return result;
    }
    /**
     * Puts a button of the title pane in a state of its model: one of the DefaultButtonModel bits
     * (ARMED, SELECTED, PRESSED, ENABLED, ROLLOVER); immediately paints it at once, else it is
     * repainted in turn.
     */
    public void setButtonState(final int state, final AbstractButton button, final boolean immediately) {
        // Flags are only ever set to true, never cleared; any other state value changes nothing
        // and just repaints.
        final ButtonModel model = button.getModel();
        if (state == DefaultButtonModel.ARMED) {
            model.setArmed(true);
        } else if (state == DefaultButtonModel.SELECTED) {
            model.setSelected(true);
        } else if (state == DefaultButtonModel.PRESSED) {
            model.setArmed(true);
            model.setPressed(true);
        } else if (state == DefaultButtonModel.ENABLED) {
            model.setEnabled(true);
        } else if (state == DefaultButtonModel.ROLLOVER) {
            model.setRollover(true);
        }
        if (immediately) {
            button.paintImmediately(0, 0, button.getWidth(), button.getHeight());
        } else {
            button.repaint();
        }
    }
    public void removeOtherButton(final int pos, final AbstractButton other) {
        // CENTER is accepted too, even though setActive and collectVisibleButtons only use LEFT
        // and RIGHT.
        if (pos != SwingConstants.RIGHT && pos != SwingConstants.LEFT && pos != SwingConstants.CENTER) {
            throw new IllegalArgumentException("Position Value must be SwingConstants.RIGHT or SwingConstants.LEFT or SwingConstants.CENTER");
        }
        List others = (List) otherButtons.get(pos);
        if (others != null) {
            others.remove(other);
            this.remove(other);
        }
        // The right popup button is told to drop the button whatever position it was stored under.
        rightPopupButton.removeButton(other);
        this.revalidate();
        this.repaint();
    }
    public void addOtherButton(final int pos, final AbstractButton other, final boolean addToHead) {
        if (pos != SwingConstants.RIGHT && pos != SwingConstants.LEFT && pos != SwingConstants.CENTER) {
            throw new IllegalArgumentException("Position Value must be SwingConstants.RIGHT or SwingConstants.LEFT or SwingConstants.CENTER");
        }
        // int positions are autoboxed to Integer keys, so get and put match the same entry.
        List others = (List) otherButtons.get(pos);
        if (others == null) {
            others = new ArrayList();
            otherButtons.put(pos, others);
        }
        // A button already in that position's list is ignored, so adding it twice neither
        // duplicates nor reorders it.
        if (!others.contains(other)) {
            if (addToHead) {
                others.add(0, other);
            } else {
                others.add(other);
            }
            this.add(other);
            this.revalidate();
            this.repaint();
        }
    }

    public void compact(boolean compact) {}

    public Map getOtherButtons() {
        // Returns the live map, so changes made through it skip the revalidate and repaint done by
        // addOtherButton and removeOtherButton.
        return otherButtons;
    }

    public void removeCloseButton() {
        // Only the component is removed; closeAction stays as it is.
        this.remove(closeButton);
        this.revalidate();
        this.repaint();
    }

    /**
     * Separators keep their preferred width; other components are at least the bar height minus
     * the gap. With height 25, gap 4 and a preferred width of 16, the result is 21.
     */
    final int getComponentWidth(final Component c) {
        int w = c.getPreferredSize().width;
        if (c instanceof JSeparator) {
            return w;
        }
        return Math.max(getHeight() - getHgap(), w);
    }

    public void showPopup(final MouseEvent e) {

        if (pane == null) {
            return;
        }
        boolean showPopup = true;
        // Clicks at or left of sep1 are ignored once sep1 has been laid out away from x 0.
        if (sep1.getX() != 0 && e.getX() <= sep1.getX()) {
            showPopup = false;
        }
        if (showPopup) {
            if (mPopup == null) {
                // The dialog is owned by the window, and its title is set only once, when it is
                // first built.
                mPopup = new JDialog(window);
                mPopup.setTitle(getTitle());
                JScrollPane sp = new JScrollPane(pane);
                mPopup.setContentPane(sp);
                JButton addAll = new JButton("Add All");
                JButton removeAll = new JButton("Remove All");
                addAll.addActionListener(new AddAllListener(this));
                removeAll.addActionListener(new RemoveAllListener(this));
                // This requires the dialog's root pane UI to be an UndecRootPaneUI; its title bar
                // gets Remove All and then Add All appended on the right.
                UndecTitlePane utp = ((UndecRootPaneUI) mPopup.getRootPane().getUI()).getTitlePane();
                if (utp != null) {
                    utp.addOtherButton(SwingConstants.RIGHT, removeAll, false);
                    utp.addOtherButton(SwingConstants.RIGHT, addAll, false);
                }
                mPopup.pack();
                Dimension d = mPopup.getSize();
                // Keeps the packed width plus 20 pixels, with a fixed height of 200.
                mPopup.setSize(d.width + 20, 200);
            }
            // Centered horizontally on the click point, with its top edge at the click.
            mPopup.setLocation(e.getXOnScreen() - mPopup.getWidth() / 2, e.getYOnScreen());
            mPopup.setVisible(true);
        }
    }

    /**
     * Depth-first walk that sets the selection of every MenuItemMirror, and also descends into
     * each mirror because it is itself a Container.
     */
    final void setSelectedRecursive(final Container cont, final boolean selected) {

        final Component[] comp = cont.getComponents();
        for (int i = 0; i < comp.length; i++) {
            Component c = comp[i];
            if (c instanceof MenuItemMirror) {
                ((MenuItemMirror) c).setSelected(selected);
            }
            if (c instanceof Container) {
                setSelectedRecursive((Container) c, selected);
            }
        }
    }

    public void addMenuAsPopup(final JMenu menu) {
        final Component[] comp = menu.getMenuComponents();
        if (pane == null) {
            pane = new CustomButtonsPane();
        }
        // The menu's icon is used for all four icon slots and cast to ImageIcon, so the menu must
        // have an ImageIcon or no icon.
        final IconToggleButton b = new PopupMenuButton(menu.getAction(), menu.getText(), (ImageIcon) menu.getIcon(), (ImageIcon) menu.getIcon(), (ImageIcon) menu.getIcon(),
                (ImageIcon) menu.getIcon(), menu, this);
        b.setText(menu.getText());
        b.setToolTipText(menu.getText());
        this.addOtherButton(SwingConstants.LEFT, b, false);
        // Menus with no components get only the title bar button, with no dialog in the pane.
        if (comp.length > 0) {
            CustomButtonsDialog d = new CustomButtonsDialog();
            d.setTitle(menu.getText());
            JPanel tmp = new JPanel();
            tmp.setLayout(new BorderLayout());
            JPanel control = new JPanel(new FlowLayout(FlowLayout.LEFT));
            BulkSelectButton add = new BulkSelectButton(this, "Add All", true);
            BulkSelectButton remove = new BulkSelectButton(this, "Remove All", false);
            control.add(add);
            control.add(remove);
            tmp.add(control, BorderLayout.NORTH);
            JPanel buttons = new JPanel();
            buttons.setLayout(new WrapGridLayout(2, 2, 1));
            tmp.add(buttons, BorderLayout.CENTER);
            d.add(tmp);
            List targets = new ArrayList();

            // Inserting at index 0 puts the most recently added menu's dialog first in the pane.
            pane.add(d, 0);

            for (int i = 0; i < comp.length; i++) {
                // Only JMenuItem children are mirrored, which includes submenus because JMenu
                // extends JMenuItem; separators and other components are skipped.
                if (comp[i] instanceof JMenuItem) {
                    final JMenuItem mi = (JMenuItem) comp[i];
                    MenuItemMirror mim = new MenuItemMirror(this, mi);
                    targets.add(mim);
                    buttons.add(mim);
                }
            }
            add.setTargets(targets);
            remove.setTargets(targets);
        }
    }

    public List getCustomButtons() {
        // Key 4 is the value of SwingConstants.RIGHT, so this returns the right-hand button list,
        // or null if none was ever added.
        return (List) otherButtons.get(4);

    }

    public void setCustomButtons(final List all) {
        // Selects every mirror whose text is in the list and never deselects the others. A null
        // pane does nothing, because null fails both instanceof checks.
        selectMatchingButtons(all, pane);
    }

    private void selectMatchingButtons(final List all, final Component container) {
        if (container instanceof MenuItemMirror) {
            final MenuItemMirror mim = (MenuItemMirror) container;
            if (all.contains(mim.getText())) {
                mim.setSelected(true);
            }
        } else if (container instanceof Container) {
            final Container c = (Container) container;
            final Component[] comp = c.getComponents();
            for (int i = 0; i < comp.length; i++) {
                selectMatchingButtons(all, comp[i]);
            }
        }
    }

    @Override
    public boolean isPopupVisible() {
        return isPopupVisible;
    }

    @Override
    public void popupMenuWillBecomeInvisible(final PopupMenuEvent e, final JMenu menu) {
        // Each popup callback keeps this pane's flag and the TitleMenu's own flag in step.
        isPopupVisible = false;
        if (menu instanceof TitleMenu) {
            ((TitleMenu) menu).setPopupVisible(false);
        }
    }

    @Override
    public void popupMenuCanceled(final PopupMenuEvent e, final JMenu menu) {
        isPopupVisible = false;
        if (menu instanceof TitleMenu) {
            ((TitleMenu) menu).setPopupVisible(false);
        }
    }

    @Override
    public void popupMenuWillBecomeVisible(final PopupMenuEvent ev, final JMenu menu) {
        isPopupVisible = true;
        if (menu instanceof TitleMenu) {
            ((TitleMenu) menu).setPopupVisible(true);
        }
    }
    public void disableAlwaysOnTop() {
        if (alwaysOnTopAction != null) {
            // No revalidate is done here. A later updateState on a resizable frame adds the button
            // back if it has no parent, while the action stays disabled.
            alwaysOnTopAction.setEnabled(false);
        }
        if (alwaysOnTopButton != null) {
            this.remove(alwaysOnTopButton);
        }

    }

    /**
     * @return Component to overlay this title pane, default is a hidden, non-opaque JPanel.
     */
    protected Component createGlassPane() {
        final JPanel panel = new JPanel();
        panel.setVisible(false);
        panel.setOpaque(false);
        return panel;
    }
    /**
     * Keeps the glass pane as the first child.
     */
    protected void addImpl(final Component comp, final Object constraints, final int index) {
        super.addImpl(comp, constraints, index);
        // Adding a child that is already present moves it, so the glass pane returns to index 0.
        // The nested addImpl then finds it already at 0 and stops.
        if (glassPane != null && glassPane.getParent() == this && getComponent(0) != glassPane) {
            add(this.glassPane, 0);
        }
    }

    /**
     * Optimized drawing is enabled only while the glass pane is hidden.
     */
    public boolean isOptimizedDrawingEnabled() {
        // A visible glass pane overlaps the other children, so Swing must not assume they do not
        // overlap while it is shown.
        return !this.glassPane.isVisible();
    }

    /**
     * Sets the glass <code>Pane</code>, replacing the current one and keeping its visibility.
     *
     * @param theGlassPane
     *            <code>Component</code> to use as the glass pane for this title pane; must not be <code>null</code>.
     * @throws NullPointerException if <code>theGlassPane</code> is <code>null</code>
     * @see #getGlassPane()
     */
    public void setGlassPane(final Component theGlassPane) {
        if (theGlassPane == null) {
            throw new NullPointerException("glassPane cannot be set to null.");
        }
        // An empty cutout shape keeps the glass pane from cutting holes in heavyweight components
        // when lightweight and heavyweight components are mixed.
        theGlassPane.setMixingCutoutShape(new Rectangle());

        boolean wasVisible = false;

        if (glassPane != null && glassPane.getParent() == this) {
            this.remove(glassPane);
            // Removing a component does not change its visible flag, so reading it after the
            // remove still gives the old pane's visibility.
            wasVisible = glassPane.isVisible();
        }
        theGlassPane.setVisible(wasVisible);
        glassPane = theGlassPane;
        add(glassPane, 0);
        if (wasVisible) {
            repaint();
        }
    }

    /**
     * Returns the current glass pane.
     *
     * @return the current glass pane
     * @see #setGlassPane
     */
    public Component getGlassPane() {
        return glassPane;
    }

    void collectVisibleButtons(final ArrayList visibleLeft, final ArrayList visibleRight) {
        final List left = (List) otherButtons.get(SwingConstants.LEFT);
        final List right = (List) otherButtons.get(SwingConstants.RIGHT);

        // Appends visible buttons in reverse list order, right list first, then left; hidden
        // buttons are skipped, and the output lists are appended to, not cleared.
        if (right != null && !right.isEmpty()) {
            for (int i = right.size() - 1; i >= 0; i--) {
                final AbstractButton b = (AbstractButton) right.get(i);
                if (b.isVisible()) {
                    visibleRight.add(b);
                }
            }
        }
        if (left != null && !left.isEmpty()) {
            for (int i = left.size() - 1; i >= 0; i--) {
                final AbstractButton b = (AbstractButton) left.get(i);
                if (b.isVisible()) {
                    visibleLeft.add(b);
                }
            }
        }
    }
}
