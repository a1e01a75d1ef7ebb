/*
 * Sends keyboard events to every registered trading window for fast order entry. The static
 * initializer installs a GlobalKeyDispatcher once, on first use of the class. dispatchKeyEvent
 * filters each event and then passes it to every window in openWindows. addWindow and removeWindow
 * make their list changes on the Swing event thread.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

class FastEntryManager {

    static List openWindows = new ArrayList();

    static {
        KeyboardFocusManager m = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        m.addKeyEventDispatcher(new GlobalKeyDispatcher());
    }

    private FastEntryManager() {
    }

    public static void dispatchKeyEvent(final KeyEvent e) {
        Object source = e.getSource();

        if (source instanceof Component) {
            Component c = (Component) source;
            while (c != null) {
                // Events that come from inside a combo box whose direct parent is a table header
                // are not dispatched.
                if (c instanceof JComboBox) {
                    Container cc = c.getParent();
                    if (cc != null && cc instanceof JTableHeader) {
                        return;
                    }
                }

                c = c.getParent();
            }
        }

        // Both the read-write flag and the global fast-entry toggle must be on.
        if (!TradingWindowTool.READWRITE) {return;}
        if (!TradingWindow.fastEntryIsEnabled) return;
        
        Iterator i = openWindows.iterator();

        while (i.hasNext()) {
            TradingWindow tr = (TradingWindow) i.next();

            // A failure in one window is printed and does not stop delivery to the others.
            try {
                tr.eventDispatched(e);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public static void addWindow(final TradingWindow wnd) {

        Runnable runnable = new WindowRegistrar(wnd);

        // Runs at once on the event thread; otherwise the change is queued there.
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }

    public static void removeWindow(final TradingWindow wnd) {

        Runnable r = new OpenWindowRemover(wnd);

        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }

}
