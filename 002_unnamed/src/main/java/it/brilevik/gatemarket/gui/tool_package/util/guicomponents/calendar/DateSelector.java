/*
 * Shows a calendar in a dialog placed near a given component and reports the chosen date to
 * registered DateChangeListeners. One CalendarPanel and one CalendarDialog are built on first use
 * and then reused. The selector is the panel's selection listener and the dialog's ActionListener.
 * A panel selection of type 4 or the "ok" command hides the dialog and sends the panel's date,
 * while "cancel" and closing the window send null.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class DateSelector implements DateSelectionListener, ActionListener {
    /**
     * Seven colours per array, one per weekday, filled by the two setters at index day minus one.
     */
    protected Color[] background;
    protected Color[] foreground;
    private CalendarDialog dialog;
    private CalendarPanel panel;
    private Date today;
    private Date minDate;
    private Date maxDate;
    private Date selectedDate;
    /**
     * True only between a "cancel" command and the next action command; while set, getValue
     * returns null.
     */
    private boolean cancelled;
    private DateFormat dateFormat;

    private ResourceBundle rb = null;
    private String defaultBundleName = "it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.DateSelectorRB";
    private int selectionMode = 1;
    private String bundleName;
    private int style = 2;

    /**
     * Copied into the panel only when the panel is created, so setSettings must be called before
     * the first show or panelFor.
     */
    CalendarSettings settings = new CalendarStyle();

    private List listeners = new ArrayList();

    public CalendarDialog getDialog() {
        return dialog;
    }

    public DateSelector() {

        today = new Date();
        // The British short format reads day before month, so the strings parse as 1 January 2003
        // and 31 December 2099; if parsing fails the message is printed and any bound not yet set
        // stays null.
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, new Locale("en", "GB"));

        try {
            minDate = df.parse("1/1/2003");
            maxDate = df.parse("31/12/2099");
        } catch (ParseException e) {
            System.out.println(e.getMessage());
        }
        background = new Color[7];
        foreground = new Color[7];
    }

    public CalendarPanel getPanel() {
        // Shows today only if the panel is not yet built; an existing panel is returned unchanged.
        return panelFor(today);
    }

    public void setBundleName(String name) {
        bundleName = name;
    }

    public void setForegroundColor(int day, Color color) {
        // Day runs from 1 to 7: day 1 writes slot 0, and 0 or 8 throws
        // ArrayIndexOutOfBoundsException.
        foreground[day - 1] = color;
    }

    public void setBackgroundColor(int day, Color color) {
        background[day - 1] = color;
    }

    public void setSettings(CalendarSettings settings) {
        this.settings = settings;
    }

    public CalendarSettings getSettings() {
        return settings;
    }

    /**
     * Records d as the selected date on every call, but only the first call builds the panel,
     * shows d (a copy, or today when null) and registers this selector.
     */
    public CalendarPanel panelFor(Date d) {
        selectedDate = d;
        Date chosenDate = d == null ? today : new Date(d.getTime());
        boolean newPanel = panel == null;
        if (newPanel) {
            panel = new CalendarPanel(true);
            panel.setSettings(settings);
            panel.setFocusCycleRoot(false);
            panel.setDate(chosenDate);
            panel.addSelectionListener(this);
        }
        return panel;
    }

    public void setStyle(int mode) {
        style = mode;
    }

    public int getStyle() {
        return style;
    }

    public void show(Component a, Point point, Date date) {
        show(a, point, date, "", true, true, true);
    }

    public void show(Component a, Point point, Date date,
                     String dialogTitle, boolean popup, boolean modal, boolean cancelable) {

        // The popup and modal flags are passed through as given.
        showDialog(a, point, date, dialogTitle, popup, modal, cancelable);
    }

    private void showDialog(Component a, Point point, Date date, String title,
                            boolean popup, boolean modal, boolean cancelable) {
        selectedDate = date;
        boolean frame = false;
        Object parent = a;
        // Walks up until a JDialog or JFrame is found; a component with neither ancestor ends
        // with a null parent.
        while (parent != null && !(parent instanceof JDialog || parent instanceof JFrame)) {
            parent = ( ( Component ) parent ).getParent();
        }

        // No JDialog ancestor, including no window ancestor at all, takes the frame branch; a null
        // parent is then passed as a null JFrame owner.
        if (parent == null || !(parent instanceof JDialog))
            frame = true;

        // The selector registers as a listener when the panel is created, which is once.
        if (panel == null) {
            panel = panelFor(date);
        }

        // The dialog is built once, so the owner, titles and flags of the first call stick and
        // later calls only move and reshow it.
        if (dialog == null) {
            if (!frame)
                dialog = new CalendarDialog(( JDialog ) parent, panel, this, settings.getResourceBundle(), dateFormat, settings.getTitle(), title, popup, modal, cancelable);
            else
                dialog = new CalendarDialog(( JFrame ) parent, panel, this, settings.getResourceBundle(), dateFormat, settings.getTitle(), title, popup, modal, cancelable);

            dialog.addWindowListener(new DialogCloseListener(this));
            dialog.pack();
        }

        // keep the dialog inside the combined bounds of all screens
        Rectangle rect = dialog.getBounds();
        // point is relative to a, so a's screen position is added; a must be showing on screen or
        // getLocationOnScreen throws IllegalComponentStateException.
        rect.x = point.x + a.getLocationOnScreen().x;
        rect.y = point.y + a.getLocationOnScreen().y;
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = getScreenBounds().getSize();

        // Pushes the dialog back from the right and bottom edges: with a 1920-pixel-wide area and
        // a 300-pixel dialog asked for at x 1800, 2100 exceeds 1920 and x becomes 1620.
        if (rect.x + rect.width > screenSize.width)
            rect.x = screenSize.width - rect.width;
        if (rect.y + rect.height > screenSize.height)
            rect.y = screenSize.height - rect.height;

        dialog.setBounds(rect);
        dialog.setVisible(true);
    }

    public static Rectangle getScreenBounds() {
        // Starts from an empty rectangle at 0,0, and union keeps that origin, so the result always
        // reaches it; two 1920x1080 screens side by side give 0,0,3840,1080.
        Rectangle rect = new Rectangle();
        GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] devices = env.getScreenDevices();

        for (int i = 0; i < devices.length; i++) {
            GraphicsConfiguration[] gc = devices[i].getConfigurations();
            for (int j = 0; j < gc.length; j++)
                rect = rect.union(gc[j].getBounds());
        }
        return rect;
    }

    /**
     * Calls listeners in the order they were added; a null argument stands for cancel or close.
     * Package-private so DialogCloseListener can reach it.
     */
    final void notifyListeners(Date d) {
        for (int i = 0; i < listeners.size(); i++)
            ((DateChangeListener) listeners.get(i)).dateChanged(d);
    }

    public void setMinDate(Date d) {
        minDate = d;
    }

    public void setMaxDate(Date d) {
        maxDate = d;
    }

    public void setSelectionMode(int mode) {
        selectionMode = mode;
    }

    public void setResourceBundle(ResourceBundle bundle) {
        rb = bundle;
    }

    public void setDateFormat(DateFormat df) {
        dateFormat = df;
    }

    @Override
    public void handleSelection(SelectionEvent e) {
        switch (e.getType()) {
            // Only selection type 4 closes the dialog and reports the date; every other type is
            // ignored.
            case 4:
                if (dialog != null)
                    dialog.setVisible(false);
                notifyListeners(getValue());
                break;

            default:
                break;
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Cleared first so only "cancel" leaves it true. "today" moves the panel to the date taken
        // at construction and leaves the dialog open without notifying anyone.
        cancelled = false;
        String command = e.getActionCommand();
        if (command.equals("today"))
            panel.showDate(today);
        if (command.equals("ok")) {
            if (dialog != null)
                dialog.setVisible(false);
            notifyListeners(getValue());
        }
        if (command.equals("cancel")) {
            cancelled = true;
            if (dialog != null)
                dialog.setVisible(false);
            notifyListeners(null);
        }
    }

    public Date getValue() {
        if (cancelled)
            return null;
        else
            return panel.getDate();
    }

    public void addListener(DateChangeListener listener) {
        if (listeners.contains(listener))
            return;

        listeners.add(listener);
    }

    public void removeListener(DateChangeListener listener) {
        listeners.remove(listener);
    }

}
