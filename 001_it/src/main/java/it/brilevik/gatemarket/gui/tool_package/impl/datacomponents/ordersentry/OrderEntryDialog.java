package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry;

import it.brilevik.gatemarket.gui.dock.impl.options.ShortcutItem;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplayOption;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplaySettings;
import it.brilevik.gatemarket.gui.dock.impl.options.ItemRegistry;
import it.brilevik.gatemarket.gui.dock.impl.options.RegistryListener;
import it.brilevik.gatemarket.gui.dock.impl.options.OptionsPane;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;

import java.awt.Frame;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Dialog that hosts the order entry window.
 * 
 */
public class OrderEntryDialog extends JDialog 
                              implements RegistryListener {

    /**
     * Shows or hides the dialog on the event dispatch thread.
     */
    @Override
    public void setVisible(boolean visible) {
        Runnable run = new Runnable() {
            public void run() {
                // Same thread handoff as in GOrderEntry, so the visibility change may be deferred.
                OrderEntryDialog.super.setVisible(visible);
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            run.run();
        } else  {
            SwingUtilities.invokeLater(run);
        }
    }

    /**
     * Creates a new <code>OrderEntryDialog</code>.
     * 
     * @param owner owner of this window.
     */
    public OrderEntryDialog(Frame owner) {
        super(owner);
        // Sets up hide on close and the options listener before the Escape binding is added.
        init();

        // Registers a keyboard action that will close the dialog
        JRootPane root=this.getRootPane();
        InputMap im=root.getInputMap();
        // Binds the key release, so the action fires once for each press.
        KeyStroke esc=KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
        im.put(esc, "Esc");
        ActionMap am=root.getActionMap();
        AbstractAction escape=new DialogDisposeAction(this, "Esc");
        am.put("Esc", escape);
        root.registerKeyboardAction(escape, esc, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }
    
    protected void init() {
        // The close button only hides the dialog; Escape disposes it instead.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        addWindowListener(new DialogWindowListener(this));
    }
    
    @Override
    public void onChanged(ItemRegistry event) {
        if (event.contains(ShortcutItem.class)) {
            TPFormattedTextField.refreshFormattedFields(
                            OrderEntryDialog.this.getContentPane());
        }
        if (event.contains(DisplayOption.class)) {
            boolean useSizeMultiplier = DisplaySettings.useSizeMultiplier;
            TPFormattedTextField.setSizeTypeRecursive(
                    OrderEntryDialog.this.getContentPane(), useSizeMultiplier);
        }

    }
    
    /**
     * Stops option updates and removes the children. The Escape binding is left in place.
     */
    public void close() {
        OptionsPane.getInstance().removeListener(this);
        removeAll();
    }

    /**
     * Resizes this dialog to occupy the minimum possible space, while
     * maintaining the current dialog location.
     * <br><b>Note:</b> Using this method makes this dialog non-resizable.
     * A subsequent call to <code>OrderEntryDialog.setResizable(true)</code>
     * is required to restore resizability.
     */
    @Override
    public void pack() {
        // Pack while resizable, then lock the size.
        setResizable(true);
        // Packing needs a resizable dialog, so resizability is turned on around the call and off
        // again.
        super.pack();
        setResizable(false);
    }
    
    /**
     * Packs this window only. Do not shows it.
     */
    public void packWindow() {
        this.pack();
    }
}
