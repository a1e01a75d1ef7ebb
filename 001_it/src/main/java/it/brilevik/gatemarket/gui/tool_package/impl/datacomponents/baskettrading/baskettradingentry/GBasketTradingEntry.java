/*
 * Standalone, non-resizable frame for basket order entry that remembers its place. Every move
 * stores its position in SettingsStore under two shared keys, and each new frame restores from
 * them or centers on screen. Releasing Escape fires a CloseOnEscapeAction, and option changes
 * refresh formatted fields or their size type.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.baskettrading.baskettradingentry;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.dock.impl.options.ShortcutItem;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplayOption;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplaySettings;
import it.brilevik.gatemarket.gui.dock.impl.options.ItemRegistry;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.util.SettingsStore;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

public class GBasketTradingEntry extends OptionListenerToolFrame implements ComponentListener {

    /**
     * Keys shared by all instances, so each new entry frame opens where the last one was moved.
     */
    private static String X_POSITION_NEW_ORDER_FRAME="X_POSITION_OE";
    private static String Y_POSITION_NEW_ORDER_FRAME="Y_POSITION_OE";

	public GBasketTradingEntry() {
		super();
		setSaveEnabled(false);

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// pack comes before restorePosition, which centers using the packed size.
		pack();
		restorePosition();
		this.setResizable(false);

		addComponentListener(this);
  
	    JRootPane rootPane = this.getRootPane() ;
	    InputMap  iMap = rootPane.getInputMap() ;
	    // The last argument true binds the key release, not the press.
	    KeyStroke key  = KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0, true) ;

	    iMap.put( key, "Esc") ;

	    ActionMap aMap = rootPane.getActionMap() ;
	    Action    a    = new CloseOnEscapeAction(this, "Esc") ;

	    aMap.put( "Esc", a) ;

	    rootPane.registerKeyboardAction( a, key,
	                                     JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT) ;

	}

   /**
    * These hooks are empty, so the matching requests have no effect on this frame.
    */
   protected void newProposal(Boolean q, String path) {
            // nop
    }

    protected void newCareOrder(boolean q) {
    // nop
    }

    protected void newCrossOrder() {
    // nop
    }

    public void restorePosition(){
        Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
        Object tmp = SettingsStore.get(X_POSITION_NEW_ORDER_FRAME);
        // Without a stored value the axis is centered by halving the spare space: a 1920-wide
        // screen and a 400-wide frame give x = 760.
        int x = tmp==null? ( size.width - this.getSize().width)>>1 : ((Integer)tmp).intValue();
        tmp = SettingsStore.get(Y_POSITION_NEW_ORDER_FRAME);
        int y = tmp==null? ( size.height -this.getSize().height)>>1 : ((Integer)tmp).intValue();
        this.setLocation(x,y);
    }

    public void componentHidden(ComponentEvent e) {}
    /**
     * Saves the position on each move, so frames created later open at it.
     */
    public void componentMoved(ComponentEvent e) {
        Component c = e.getComponent();
        Integer x = new Integer(c.getX());
        Integer y = new Integer(c.getY());
        SettingsStore.put(X_POSITION_NEW_ORDER_FRAME,x);
        SettingsStore.put(Y_POSITION_NEW_ORDER_FRAME,y);
    }

    public void componentResized(ComponentEvent e) {}
    public void componentShown(ComponentEvent e) {} 

    public void onChanged(ItemRegistry changedOption) {
		// The two option kinds are checked independently; a change carrying both refreshes the
		// fields and resets their size type.
		if (changedOption.contains(ShortcutItem.class)) {
			Container root = this.getContentPane();
			TPFormattedTextField.refreshFormattedFields(root);

		}
		if (changedOption.contains(DisplayOption.class)) {
			boolean useSizeMultiplier = DisplaySettings.useSizeMultiplier;

			Container root = this.getContentPane();
			TPFormattedTextField.setSizeTypeRecursive(root,
					useSizeMultiplier);
		}
	}

}
