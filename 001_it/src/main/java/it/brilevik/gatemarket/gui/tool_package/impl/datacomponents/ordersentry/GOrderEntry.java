/*
 * An always-on-top tool frame for order entry that remembers where it was placed and closes when
 * Escape is released. Each move writes the frame's x and y into SettingsStore under two fixed
 * keys. restoreWindowPosition reads those keys back and centers the frame on any axis that has no
 * stored value. Option changes refresh the formatted fields in the content pane. close undoes the
 * key bindings and listeners that the constructor and option pane set up, then empties the frame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.dock.impl.options.ShortcutItem;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplayOption;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplaySettings;
import it.brilevik.gatemarket.gui.dock.impl.options.ItemRegistry;
import it.brilevik.gatemarket.gui.dock.impl.options.OptionsPane;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.util.SettingsStore;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Order Entry frame.
 *
 */
public class GOrderEntry extends OptionListenerToolFrame 
 									  implements ComponentListener {
	
    /**
     * componentMoved writes and restoreWindowPosition reads the location under these keys, so both
     * must use the same pair.
     */
    private static String X_POSITION_NEW_ORDER_FRAME = "X_POSITION_OE";
    private static String Y_POSITION_NEW_ORDER_FRAME = "Y_POSITION_OE";
    /** Handle for escape action. */
    private KeyStroke keyStroke;

    /**
     * @see java.awt.Dialog#setResizable(boolean)
     */
    @Override
    public void setResizable(boolean resizable) {
        super.setResizable(resizable);

    }

    @Override
    protected void addCompactAction() {
        // do nothing

    }

    /**
     * Shows or hides the frame on the event dispatch thread.
     */
    @Override
    public void setVisible(boolean visible) {
        // Wraps the call so it can run either now or later on the event dispatch thread; the
        // captured visible flag is effectively final.
        Runnable run = new Runnable() {
            public void run() {
                GOrderEntry.super.setVisible(visible);
            }
        };
        // On the event dispatch thread the change is made before setVisible returns; from any
        // other thread it is only queued, so the frame may not yet be shown or hidden when the
        // call returns.
        if (SwingUtilities.isEventDispatchThread()) {
            run.run();
        } else {
            SwingUtilities.invokeLater(run);
        }
    }

    /**
     * Create a new <code>GOrderEntry</code>.
     */
    public GOrderEntry() {
        super();
        setSaveEnabled(false);
        setAlwaysOnTop(true);
        // Registering itself is what makes componentMoved record the position.
        addComponentListener(this);

        // Registers a keyboard action that will close the frame if
        // the escape key is released.
		JRootPane root=this.getRootPane();
		InputMap im=root.getInputMap();
		// The true flag binds the key release, not the press, so the action fires when Escape is
		// let go.
		keyStroke=KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
		im.put(keyStroke, "Esc");
		ActionMap am=root.getActionMap();
		// The action calls callDispose, which a subclass can override to notify observers before
		// disposal.
		AbstractAction escape=new GOrderEntryEscapeAction(this, "Esc");
		am.put("Esc", escape);
		// Registered for the ancestor-of-focused condition, so Escape works whichever child has
		// focus; close removes both this registration and the map entries.
		root.registerKeyboardAction(escape, keyStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * Resizes this frame to occupy the minimum possible space, while
     * maintaining the current location.
     * <br><b>Note:</b> Using this method makes this frame non-resizable;
     * a subsequent call to <code>GOrderEntry.setResizable(true)</code>
     * is required to restore resizability.
     */
    @Override
    public void pack() {
        // Pack while resizable, then lock the size.
        setResizable(true);
        // Packing while resizable lets the frame take its preferred size, and it is then locked at
        // that size.
        super.pack();
        setResizable(false);
    }

    /**
     * Not implemented.
     */
    @Override
    protected void newCareOrder(boolean useOldTitle) {
        // do nothing
    }

    /**
     * Not implemented.
     */
    @Override
    protected void newProposal(Boolean useOldFlag, String newComment) {
        // do nothing

    }

    /**
     * Not implemented.
     */
    @Override
    protected void newCrossOrder() {
        // do nothing
    }

    /**
     * Positions the window to the previous location if available, 
     * otherwise positions it to the center of the screen.
     */
    public void restoreWindowPosition() {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int x, y;
        Object value = SettingsStore.get(X_POSITION_NEW_ORDER_FRAME);
        if (value == null) {
            // With no stored x, the frame is centered horizontally, e.g. screen width 1920 and
            // frame width 400 give (1920 - 400) >> 1 = 760.
            x = (screenSize.width - this.getSize().width) >> 1;
        } else {
            // The stored value is read back as an Integer, which is the type componentMoved
            // writes.
            x = ((Integer) value).intValue();
        }
        value = SettingsStore.get(Y_POSITION_NEW_ORDER_FRAME);
        if (value == null) {
            y = (screenSize.height - this.getSize().height) >> 1;
        } else {
            y = ((Integer) value).intValue();
        }
        this.setLocation(x, y);
    }

    @Override
    public void componentHidden(ComponentEvent arg0) {
    }

    @Override
    public void componentMoved(ComponentEvent e) {
        Component comp = e.getComponent();
        // Every move, including the one made by restoreWindowPosition through setLocation,
        // overwrites the stored position.
        Integer x = new Integer(comp.getX());
        Integer y = new Integer(comp.getY());
        SettingsStore.put(X_POSITION_NEW_ORDER_FRAME, x);
        SettingsStore.put(Y_POSITION_NEW_ORDER_FRAME, y);
    }

    @Override
    public void componentResized(ComponentEvent arg0) {
    }

    @Override
    public void componentShown(ComponentEvent arg0) {
    }

    @Override
    public void onChanged(ItemRegistry event) {
        // Shortcut changes re-render the formatted fields, and display changes apply the current
        // size multiplier setting to every formatted field under the content pane.
        if (event.contains(ShortcutItem.class)) {
            TPFormattedTextField.refreshFormattedFields(
                            GOrderEntry.this.getContentPane());
        }
        if (event.contains(DisplayOption.class)) {
            boolean useSizeMultiplier = DisplaySettings.useSizeMultiplier;
            TPFormattedTextField.setSizeTypeRecursive(
                    GOrderEntry.this.getContentPane(), useSizeMultiplier);
        }
    }
    
    public void close() {
        // Removes the Escape binding from the input map, the action map and the keyboard action
        // registry, matching the three places the constructor added it.
        JRootPane root = getRootPane();
        root.getInputMap().remove(keyStroke);
        root.getActionMap().remove("Esc");
        root.unregisterKeyboardAction(keyStroke);
        keyStroke = null;
        this.removeComponentListener(this);
        // Stops option-change callbacks before the content is removed.
        OptionsPane.getInstance().removeListener(this);
        getContentPane().removeAll();
        removeAll();
    }

    public void packAndRestorePosition() {
        // pack runs first so that getSize in restoreWindowPosition returns the packed size used to
        // center the frame.
        pack();
        restoreWindowPosition();
    }    
}
