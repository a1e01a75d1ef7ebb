/*
 * Stand-in for the look-and-feel control of the outside look-and-feel library (not served by any
 * registry). It runs on the installed Swing look and feel: the style names set on a component are kept
 * here (not as a client property, which would reach the component's property listeners), the default window icons are given to every window that opens without its own, and the
 * theme colours the library publishes (Primary1, Primary2, Secondary1, and the tables' alternate row colour) are
 * taken from the Metal theme; its colour Red is plain red.
 */
package de.centigrade.lseglaf.support;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

public class LSEGLafControl
{
    /** The style names set on each component, separated by spaces. */
    private final Map<JComponent, String> componentStyles = new WeakHashMap<JComponent, String>();

    private static LSEGLafControl instance;

    private List<Image> defaultWindowIcons;

    private LSEGLafControl()
    {
        MetalTheme theme = MetalLookAndFeel.getCurrentTheme();
        putColor("Primary1", theme.getPrimaryControlDarkShadow());
        putColor("Primary2", theme.getPrimaryControlShadow());
        putColor("Secondary1", theme.getControlDarkShadow());
        // the striped tables' second row colour, which the library's look and feel holds and Metal does not
        putColor("Table.alternateRowColor", theme.getControl());
        // the library's named alert colour (the clock's error state, the calendars' highlight)
        putColor("Red", Color.RED);
    }

    private static void putColor(String key, Color color)
    {
        if (UIManager.getColor(key) == null)
        {
            UIManager.put(key, color);
        }
    }

    public static synchronized LSEGLafControl get()
    {
        if (instance == null)
        {
            instance = new LSEGLafControl();
        }
        return instance;
    }

    /** Adds a style such as ":lseglaf:Footer" to the component and repaints it. */
    public synchronized void setStyle(JComponent component, String style)
    {
        String styles = componentStyles.get(component);
        if (styles == null || styles.isEmpty())
        {
            styles = style;
        }
        else if (!Arrays.asList(styles.split(" ")).contains(style))
        {
            styles = styles + " " + style;
        }
        componentStyles.put(component, styles);
        component.repaint();
    }

    /** Takes a style set by {@link #setStyle} off the component again. */
    public synchronized void removeStyle(JComponent component, String style)
    {
        String styles = componentStyles.get(component);
        if (styles == null)
        {
            return;
        }
        StringBuilder rest = new StringBuilder();
        for (String s : styles.split(" "))
        {
            if (!s.isEmpty() && !s.equals(style))
            {
                rest.append(rest.length() == 0 ? "" : " ").append(s);
            }
        }
        if (rest.length() == 0)
        {
            componentStyles.remove(component);
        }
        else
        {
            componentStyles.put(component, rest.toString());
        }
        component.repaint();
    }

    /** Sets the icons that every window opened from now on shows when it has none of its own. */
    public synchronized void setDefaultWindowIconImages(Image[] images)
    {
        boolean first = defaultWindowIcons == null;
        defaultWindowIcons = Arrays.asList(images.clone());
        if (first)
        {
            Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener()
            {
                public void eventDispatched(AWTEvent event)
                {
                    if (event.getID() == WindowEvent.WINDOW_OPENED)
                    {
                        applyDefaultIcons(((WindowEvent) event).getWindow());
                    }
                }
            }, AWTEvent.WINDOW_EVENT_MASK);
        }
        for (Window window : Window.getWindows())
        {
            applyDefaultIcons(window);
        }
    }

    private synchronized void applyDefaultIcons(Window window)
    {
        if (window.getIconImages().isEmpty())
        {
            window.setIconImages(defaultWindowIcons);
        }
    }
}
