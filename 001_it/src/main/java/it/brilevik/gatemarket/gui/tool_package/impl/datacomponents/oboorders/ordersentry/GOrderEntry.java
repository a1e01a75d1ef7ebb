/*
 * Frame that hosts the order entry form and remembers its screen position. Every move writes x and
 * y into SettingsStore, and restorePosition reads them back. Escape goes through callDispose,
 * visibility changes run on the Swing event thread, and packing leaves the frame at a fixed size.
 * Option changes refresh the formatted fields, and close detaches the listeners and empties the
 * frame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.ordersentry;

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
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import java.awt.event.KeyEvent;
import javax.swing.JComponent;

public class GOrderEntry extends OptionListenerToolFrame implements ComponentListener {

    /**
     * Left empty, so this frame adds no compact action.
     */
    @Override
	protected void addCompactAction() {
		
	}

	private static String X_POSITION_NEW_ORDER_FRAME = "X_POSITION_OBOOE";
    private static String Y_POSITION_NEW_ORDER_FRAME = "Y_POSITION_OBOOE";

    @Override
    public void setVisible(final boolean visible) {
    	// The task runs at once on the event dispatch thread and is otherwise queued with
    	// invokeLater. When called from another thread the change happens later, so isVisible may
    	// still report the old state right after the call.
    	Runnable task = new Runnable() {
            @Override
            public void run() {
                GOrderEntry.super.setVisible(visible);
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
    }

    public GOrderEntry() {
        setSaveEnabled(false);
        addComponentListener(this);
        JRootPane rootpane = getRootPane();
        InputMap inputmap = rootpane.getInputMap();
        // The final true binds Escape to key release, not key press.
        KeyStroke keystroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
        String s = "Esc";
        inputmap.put(keystroke, s);
        ActionMap actionmap = rootpane.getActionMap();
        AbstractAction abstractaction = new AbstractAction(s) {

            @Override
            public void actionPerformed(ActionEvent e) {
                // GOrderEntryControllerClosure3 overrides callDispose to notify its listeners and
                // reset the controller before disposing.
                GOrderEntry.this.callDispose();
            }

        };
        actionmap.put(s, abstractaction);
        rootpane.registerKeyboardAction(abstractaction, keystroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    @Override
    public void pack() {
        // Packing runs while resizing is allowed, then resizing is locked so the frame keeps its
        // packed size.
        setResizable(true);
        super.pack();
        setResizable(false);
    }

    public void packAndRestore() {
        pack();
        restorePosition();
    }

    /**
     * These three inherited hooks do nothing in this frame.
     */
    @Override
    protected void newCareOrder(boolean flag) {
    }

    @Override
    protected void newProposal(Boolean boolean1, String s) {
    }

    @Override
    protected void newCrossOrder() {
    }

    // Restores the saved position, or centers the frame on screen if none is stored
    public void restorePosition() {
        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
        Object storedX = SettingsStore.get(X_POSITION_NEW_ORDER_FRAME);
        // Shift binds more loosely than minus, so the result is half the free width. For example,
        // a 1920 pixel screen and a 600 pixel frame give (1920 - 600) >> 1 = 660. A stored value
        // must be an Integer, as componentMoved writes it.
        int x = storedX != null ? ((Integer) storedX).intValue() : dimension.width - getSize().width >> 1;
        Object storedY = SettingsStore.get(Y_POSITION_NEW_ORDER_FRAME);
        int y = storedY != null ? ((Integer) storedY).intValue() : dimension.height - getSize().height >> 1;
        setLocation(x, y);
    }

    @Override
    public void componentHidden(ComponentEvent e) {
    }

    @Override
    public void componentMoved(ComponentEvent e) {
        Component component = e.getComponent();
        // Each move overwrites the stored pair, so the next restorePosition reopens the frame
        // where it was last left.
        Integer x = new Integer(component.getX());
        Integer y = new Integer(component.getY());
        SettingsStore.put(X_POSITION_NEW_ORDER_FRAME, x);
        SettingsStore.put(Y_POSITION_NEW_ORDER_FRAME, y);
    }

    @Override
    public void componentResized(ComponentEvent e) {
    }

    @Override
    public void componentShown(ComponentEvent e) {
    }

    @Override
    public void onChanged(ItemRegistry e) {
        // Shortcut changes refresh the formatted fields. Display option changes reapply the size
        // multiplier to the fields recursively.
        if (e.contains(ShortcutItem.class)) {
            TPFormattedTextField.refreshFormattedFields(getContentPane());
        }
        if (e.contains(DisplayOption.class)) {
            TPFormattedTextField.setSizeTypeRecursive(getContentPane(), DisplaySettings.useSizeMultiplier);
        }
    }

    public void close() {
        // Unhooks from component and option events before emptying the frame, so later events from
        // those sources do not reach it.
        removeComponentListener(this);
        OptionsPane.getInstance().removeListener(this);
        getContentPane().removeAll();
        removeAll();
    }
}
