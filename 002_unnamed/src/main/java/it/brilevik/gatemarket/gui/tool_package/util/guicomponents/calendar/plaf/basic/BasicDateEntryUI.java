package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.plaf.basic;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.DateSelectionListener;
import it.brilevik.gatemarket.gui.util.laf.themes.ArrowButton;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarDisplay;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarPopup;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.LightweightCalendarPopup;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.WindowCalendarPopup;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.WindowUtils;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarPanel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.utils.CalendarLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.AncestorListener;
import javax.swing.plaf.ComponentUI;

public class BasicDateEntryUI extends ComponentUI implements PropertyChangeListener {
    /**
     * Down Arrow to bring up the calendar popup
     */
    protected JButton arrowButton;

    /**
     * The calendar popup is showing (the user clicked on the arrow button)
     */
    boolean popupShowing = false;

    boolean ignoreFocusLoss = false;

    /**
     * Controls the calendar popup
     */
    Action openAction;

    /**
     * Where the date is displayed
     */
    CalendarDisplay display;

    /**
     * The actual "Picker" component
     */
    CalendarPanel calendarPanel;

    /**
     * Popup we display the calendar in
     */
    CalendarPopup popup;

    /**
     * Border for the popup
     */
    Border border = null;

    /**
     * Listener for date selections in the calendar panel
     */
    DateSelectionListener dateSelectionListener;

    /**
     * Listener added to the date entry's ancestors
     */
    AncestorListener ancestorListener;

    /**
     * Mouse listener for the arrow button
     */
    MouseListener mouseListener;


    /**
     * Component that we are the UI delegate for
     */
    protected CalendarField dateEntry;

    /** Synchronization lock for popup cache. */
    private final Object cacheLock = new Object();

    /** Number of entries allowed in a give popup cache. */
    private static final int SINGLE_CACHE_LIMIT = 1;

    /** Cache of 1 popup for reuse, guarded by cacheLock. */
    private final Vector popupCache = new Vector(SINGLE_CACHE_LIMIT);

    /** Cache of 1 popup for re-use between all date entries. */
    private static final Vector sharedPopupCache = new Vector(SINGLE_CACHE_LIMIT);

    /** Preferred size of the calendar panel, computed when the popup is shown. */
    Dimension popupSize;

    Runnable dateEntryTask = new DateEntryTask(this);

    /**
     * Creates a new UI delegate for a date entry component.
     */
    public static ComponentUI createUI(JComponent c) {
        return new BasicDateEntryUI();
    }

    /**
     * Installs the UI for a component.  This method is called when the
     * specified component is being set up.
     *
     * @param c The component into which the UI will be installed.
     */
    public void installUI(JComponent c) {
        dateEntry = (CalendarField) c;

        installComponents();

        configureDefaults(dateEntry.getDateField());
        configureComponent(dateEntry);
        dateEntry.setLayout(createLayoutManager());

        installListeners();
    }

    /**
     * Configure the UI sub-component properties such as layout manager etc for the given {@code JComponent} argument
     * @param c the {@code JComponent} to be configured
     */
    protected void configureComponent(JComponent c) {
        //Do nothing
    }

    /**
     * Configures default properties of the given component.
     * This method is called when the UI is installed to a component.
     *
     * @param c The component where this UI delegate is being installed.
     * @see #uninstallUI
     */
    public void configureDefaults(JComponent c) {
        //Do nothing
    }

    /**
     * Removes the layout, listeners and sub-components installed by this UI
     * delegate.  This method is called when the UI is uninstalled from a
     * component.
     *
     * @param c The component from which this UI delegate is being removed.
     * @see #installUI
     */
    public void uninstallUI(JComponent c) {
        dateEntry.setLayout(null);
        uninstallListeners();
        uninstallComponents();
    }

    /**
     * Paints the specified component.  This implementation
     * simply calls <code>paint</code>.
     *
     * @param g the <code>Graphics</code> context in which to paint
     * @param c the component being painted; this argument is
     *          often ignored, but might be used if the UI object
     *          is stateless and shared by multiple components
     */
    public void update(Graphics g, JComponent c) {
        paint(g, c);
    }

    /**
     * Paints the specified component; this implementation paints nothing.
     *
     * @param g the <code>Graphics</code> context in which to paint
     * @param c the component being painted;  this argument is
     *          often ignored, but might be used
     *          if the UI object is stateless
     *          and shared by multiple components
     */
    public void paint(Graphics g, JComponent c) {
        //Do nothing
    }

    /**
     * Hook up all event listeners.
     */
    protected void installListeners() {
        if ((openAction = createAction()) != null) {
            arrowButton.addActionListener(openAction);
        }

        if ((ancestorListener = createAncestorListener()) != null) {
            dateEntry.addAncestorListener(ancestorListener);
        }

        if ((mouseListener = createMouseListener()) != null) {
            arrowButton.addMouseListener(mouseListener);
        }

        registerKeyboardActions();

        dateSelectionListener = createDateSelectionListener();
        dateEntry.addPropertyChangeListener(this);
    }

    /**
     * Unregister all event listeners.
     */
    protected void uninstallListeners() {
        arrowButton.removeActionListener(openAction);
        arrowButton.removeMouseListener(mouseListener);
        dateEntry.removePropertyChangeListener(this);

        unregisterKeyboardActions();
        dateEntry.removeAncestorListener(ancestorListener);
    }

    /**
     * Create a layout manager for the date component.
     *
     * @return LayoutManager to handle the subtle layout of the parts of a date entry
     */
    protected LayoutManager createLayoutManager() {
        return new CalendarLayout();
    }

    /**
     * Adds the date display and the arrow button to the DateEntry
     */
    protected void installComponents() {
        display = dateEntry.getDateField();
        dateEntry.add(display);

        arrowButton = createArrowButton();
        dateEntry.add(arrowButton);
    }

    /**
     * Removes all sub-components from the DateEntry
     */
    protected void uninstallComponents() {
        arrowButton = null;
        dateEntry.removeAll();
    }

    /**
     * Creates an arrow button for the DateEntry
     *
     * @return Resturns the initialized button for the date component's popup
     */
    protected JButton createArrowButton() {
        // The foreground is also set to the background colour. The arrow is drawn by ArrowButton
        // itself.
        JButton button = new ArrowButton(SwingConstants.SOUTH);
        button.setBackground(dateEntry.getBackground());
        button.setForeground(dateEntry.getBackground());
        return button;
    }

    /**
     * The maringal space for the border
     *
     * @return Returns the padding for the border insets
     */
    protected Insets getInsets() {
        return dateEntry.getInsets();
    }

    /**
     * Create the open/close action for the selection popup
     *
     * @return Returns the initialized open/close popup action
     */
    protected Action createAction() {
        return new OpenPopupAction(this);
    }

    /**
     * Creates the mouse listener for the arrow button
     *
     * @return Returns the initialized mouse listener for the arrow button
     */
    protected MouseListener createMouseListener() {
        return new PopupMouseListener(this);
    }

    /**
     * Register all keyboard actions for the DateEntry
     */
    protected void registerKeyboardActions() {
        // Pressing alt-DOWN arrow on the DateEntry
        display.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.ALT_MASK), "OPEN");
        // Alt-Down opens the popup only while the date field has focus, since the key is put in
        // the field's default input map.
        display.getActionMap().put("OPEN", openAction);
    }

    protected void unregisterKeyboardActions() {
    }

    /**
     * Show the calendar popup
     */
    final void showPopup() {
        if (calendarPanel == null) {
            calendarPanel = createCalendarPanel();
        }

        // Only the first call while no popup is open does any work, so a repeated open request
        // leaves the visible popup alone.
        if (popup == null) {
            // The date entry is told it gained focus before the popup appears, so it reacts as if
            // the user had focused it even when only the arrow was clicked.
            dateEntry.handleFocusEvent(new FocusEvent(dateEntry, FocusEvent.FOCUS_GAINED));
            dateEntry.preparePopup();

            Point p = dateEntry.getLocationOnScreen();
            calendarPanel.setCalendarStyle(dateEntry.getCalendarStyle());
            calendarPanel.setCalendarMode(dateEntry.getCalendarMode());
            calendarPanel.setAppearance(dateEntry.getAppearance());
            calendarPanel.setBorder(createPopupBorder());
            // The size is taken after style, mode, appearance and border are set, because each of
            // them can change the panel's preferred size and the placement maths reads this field.
            popupSize = calendarPanel.getPreferredSize();

            // A popup that fits inside the enclosing frame or dialog can be lightweight. Otherwise
            // a separate window is used and placed against the whole screen.
            if (fitInWindow(dateEntry, p)) {
                popup = obtainPopup();
            } else {
                fitOnScreen(dateEntry, p);
                popup = createPopup();
            }

            if (display.getMinimumDate() != null) {
                calendarPanel.setMinimumDate(display.getMinimumDate());
            }

            if (display.getMaximumDate() != null) {
                calendarPanel.setMaximumDate(display.getMaximumDate());
            }

            // With no date in the field, the calendar opens on the current date.
            calendarPanel.setDate(display.getDateOrDefault(new Date()));
            calendarPanel.addDateSelectionListener(dateSelectionListener);

            popup.setShadow(dateEntry.getAppearance().getShadow());
            popup.addContent(calendarPanel, BorderLayout.CENTER);
            popup.pack();
            // By now p holds the placement worked out by the fit methods, not the component's own
            // screen origin.
            popup.moveTo(p.x, p.y);
            popup.setInvoker(display);

            popup.setVisible(true);
            popup.requestFocus();
            // The popup state is 2 while shown and 3 after hiding.
            dateEntry.setPopupState(2);
        }
    }

    /**
     * Hide the calendar popup
     */
    final void hidePopup() {
        if (popup != null) {
            // The listener is removed before the panel leaves the popup, so a later selection
            // cannot reach a closed popup.
            calendarPanel.removeDateSelectionListener(dateSelectionListener);

            popup.setVisible(false);
            dateEntry.setPopupState(3);
            popupShowing = false;

            popup.removeContent(calendarPanel);

            // Cache the popup for later
            switch (popup.getWeight()) {
                // Only popups of weight 0 are kept for reuse. Any other weight is dropped.
                case 0:
                    cachePopup(popup);
                    break;
                default:
                    // Do nothing
            }
        }

        // Cleared even when no popup was open, so the next showPopup always builds a fresh one.
        popup = null;
    }

    /**
     * The initialized {@link javax.swing.JComponent} that we'll add to the popup when visible.
     *
     * @return Returns the actual date selection component
     */
    protected CalendarPanel createCalendarPanel() {
        CalendarPanel panel = new CalendarPanel();
        panel.setFocusCycleRoot(true);

        panel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.ALT_MASK), "CLOSE");
        panel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "CLOSE");
        // Alt-Up, Enter and Escape all use the same action as the arrow button, so each of them
        // toggles the popup closed.
        panel.getActionMap().put("CLOSE", openAction);

        panel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "CANCEL");
        panel.getActionMap().put("CANCEL", openAction);

        return panel;
    }

    // Tries to place the popup inside the enclosing frame or dialog; p is moved to the popup location on success
    private boolean fitInWindow(Component c, Point p) {
        // The popup can only be placed inside a JFrame or JDialog ancestor. Any other top-level
        // container makes the caller fall back to a screen-placed window.
        if (SwingUtilities.getAncestorOfClass(JFrame.class, c) == null
                && SwingUtilities.getAncestorOfClass(JDialog.class, c) == null) {
            return false;
        }
        Container top = SwingUtilities.getAncestorOfClass(Window.class, c);
        Point l = top.getLocationOnScreen();
        // l becomes the component's offset inside the window. For example, a window at (100,50)
        // and a component at (160,90) give l = (60,40).
        l.x = p.x - l.x;
        l.y = p.y - l.y;
        return computeLocation(popupSize,
                c.getSize(),
                top.getSize(),
                l,
                p);
    }

    /**
     * p is the popup size, c the component size, t the bounding area, l the component's offset
     * within that area, and pt the point to update. pt changes only when this returns true.
     */
    private boolean computeLocation(Dimension p,
                                    Dimension c,
                                    Dimension t,
                                    Point l,
                                    Point pt) {
        Point best = new Point(pt.x, pt.y);
        // Below is tried first. With l.y=40, c.height=20, a popup of 150 and a window of 300,
        // 40+20+150=210 fits, so the popup opens 20 pixels below the component.
        if (l.y + c.height + p.height <= t.height) {
            best.y += c.height;
        } else if (l.y - popupSize.height < 0) {
            return false;
        } else {
            best.y -= popupSize.height;
        }

        if (l.x + p.width <= t.width) {
            /* do nothing */
        } else if (l.x + c.width - p.width < 0) {
            return false;
        } else {
            // When there is no room to the right, the popup's right edge is lined up with the
            // component's right edge.
            best.x -= p.width - c.width;
        }
        pt.x = best.x;
        pt.y = best.y;
        return true;
    }

    private boolean fitOnScreen(Component c, Point p) {
        // The converted point is discarded, so placement uses the screen point p passed in. The
        // result of computeLocation is also ignored by showPopup.
        SwingUtilities.convertPointToScreen(c.getLocation(), c);
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        return computeLocation(popupSize,
                c.getSize(),
                toolkit.getScreenSize(),
                p,
                p);
    }

    /**
     * Get a lightweight popup, reusing a cached one if available.
     */
    private CalendarPopup obtainPopup() {
        // Try the per DateEntry cache
        CalendarPopup popup = pollCachedPopup();
        if (popup == null) {
            popup = new LightweightCalendarPopup();
        }
        return popup;
    }

    private CalendarPopup pollCachedPopup() {
        synchronized (cacheLock) {
            if (popupCache.size() > 0) {
                CalendarPopup cachedPopup = (CalendarPopup) popupCache.elementAt(0);
                popupCache.removeElementAt(0);
                return cachedPopup;
            } else {
                return null;
            }
        }
    }

    private void cachePopup(CalendarPopup popup) {
        synchronized (cacheLock) {
            // Holds at most one popup. Any extra is dropped and left to the garbage collector.
            if (popupCache.size() < SINGLE_CACHE_LIMIT) {
                popupCache.addElement(popup);
            }
        }
    }

    private CalendarPopup createPopup() {
        CalendarPopup window = pollSharedPopup();
        if (window == null) {
            // Get a heavy popup
            Window w = null;
            // A heavy popup is owned by the component's window when one is found. Otherwise it is
            // created without an owner.
            w = WindowUtils.findWindow(display);
            if (w != null) {
                window = new WindowCalendarPopup(w);
            } else {
                window = new WindowCalendarPopup();
            }
        }
        return window;
    }

    /**
     * Reads the static cache under this instance's lock, so two date entries do not exclude each
     * other here.
     */
    private CalendarPopup pollSharedPopup() {
        synchronized (cacheLock) {
            if (sharedPopupCache.size() > 0) {
                CalendarPopup cachedPopup = (CalendarPopup) sharedPopupCache.elementAt(0);
                sharedPopupCache.removeElementAt(0);
                return cachedPopup;
            } else {
                return null;
            }
        }
    }

    /**
     * Create the border for the popup panel.
     *
     * @return Returns the border for DateEntry's popup panel.
     */
    private Border createPopupBorder() {
        if (border == null) {
            // With no border set, a black line around 2/3/0/3 padding is built again on every
            // call.
            Border empty = BorderFactory.createEmptyBorder(2, 3, 0, 3);
            return BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black), empty);
        } else {
            return border;
        }
    }

    /**
     * Create a handler for watching the calendar value updates.
     *
     * @return Returns the initialized listener for DateEntry
     */
    protected DateSelectionListener createDateSelectionListener() {
        return new DateSelectionHandler(this);
    }

    /**
     * Creates the ancestor listener for the DateEntry
     *
     * @return Returns the initialized ancestor listener
     */
    protected AncestorListener createAncestorListener() {
        return new AncestorCloseListener(this);
    }

    public void propertyChange(PropertyChangeEvent e) {
        // The popup's parts follow the date entry's enabled state, and the keyboard shortcuts are
        // registered again when it is enabled.
        if (e.getPropertyName().equals("enabled")) {
            boolean value = ((Boolean) e.getNewValue()).booleanValue();
            display.setEnabled(value);
            arrowButton.setEnabled(value);
            if (value) {
                registerKeyboardActions();
            } else {
                unregisterKeyboardActions();
            }
        }
    }

}
