/*
 * Extends the tool frame so it reacts to changes made in the options panel. It registers itself
 * with the shared OptionsTabbedPane when initialized, repaints when appearance options change, and
 * rebinds menu accelerators when shortcut options change. Menu items built through the
 * createMenuItem overloads are kept in a map keyed by option string. This lets refreshMenuItems
 * first strip all keystrokes returned by ShortcutRegistry.getAllKeyStrokes from the whole
 * component tree, then give each stored item its current keystroke. unregisterOptions detaches the
 * frame from the options pane unless removeOptionListener has been set to false.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.Component;
import java.awt.Container;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.plaf.UIResource;

import it.brilevik.gatemarket.gui.dock.impl.options.AppearanceOptions;
import it.brilevik.gatemarket.gui.dock.impl.options.OptionItemRegistry;
import it.brilevik.gatemarket.gui.dock.impl.options.OptionListener;
import it.brilevik.gatemarket.gui.dock.impl.options.OptionsTabbedPane;
import it.brilevik.gatemarket.gui.dock.impl.options.ShortcutOptions;
import unnamed.ShortcutRegistry;

/**
 *
 * <p>Titolo: OptionListenerToolFrame.java classe che estende ToolFrame per gli strumenti che devono
 *           ricevere gli eventi degli optionPanel
 * </p>
 */
public class OptionListenerToolFrame extends ToolFrame implements OptionListener {
    //serve nel caso che un tool Market tenga che rimuova in modo condizionato
    //l'optionListener a se stesso
    public boolean removeOptionListener = true;
    /**
     * Maps option string to JMenuItem and is created lazily by registerMenuItem, so it stays null
     * until the first item is registered; refreshMenuItems returns at once in that case.
     * Registering a second item under the same option string replaces the first in the map, so
     * only the later item is refreshed.
     */
    private Map mapOfMenuItems;

    @Override
    protected void initialize() {
        // The superclass setup runs first, so the frame is registered as an options listener and
        // its inherited listeners are detached only after the base initialization.
        super.initialize();
        OptionsTabbedPane.getInstance().addListener(this);
        detachListeners();
        addWindowListener(new FrameOpenListener(this));
    }
    /**
     * Removes the inherited container listener from the content pane and clears the function-key
     * listener's target, then nulls both fields. Because functionKeyKeyListener is dereferenced
     * before it is nulled, this must run only once per frame.
     */
    private void detachListeners() {
        this.getContentPane().removeContainerListener(this.toolContainerListener);
        functionKeyKeyListener.setTarget(null);

        functionKeyKeyListener = null;
        toolContainerListener = null;
    }

    /**
     * Set to false to keep this frame registered with OptionsTabbedPane after unregisterOptions is
     * called.
     */
    public void setRemoveOptionListener(boolean state){
    	removeOptionListener = state;
    }
    @Override
    public void unregisterOptions() {
    	super.unregisterOptions();
        // When removeOptionListener is false the frame stays registered and keeps receiving
        // onOptionChanged calls after unregistering.
        if (this.removeOptionListener) {
            OptionsTabbedPane.getInstance().removeListener(this);
        }
    }

    @Override
    public void onOptionChanged(OptionItemRegistry optionRegistry) {
        // The two checks are independent, so a registry that contains both AppearanceOptions and
        // ShortcutOptions causes both a repaint and a menu refresh.
        if (optionRegistry.contains(AppearanceOptions.class))
            repaint();
        if (optionRegistry.contains(ShortcutOptions.class))
            refreshMenuItems();
    }

    
    /**
     * Old bindings are cleared from the frame's input maps before rebinding. registerMenuItem then
     * sets each stored item's accelerator to the keystroke that ShortcutRegistry now returns for
     * that item's option string.
     */
    final void refreshMenuItems(){
		if (this.mapOfMenuItems == null)
			return;
		//prima rimuovi tutti i shortcuts
		this.removeKeyStrokes(this, ShortcutRegistry.getAllKeyStrokes());
		//ora riegistra i menu
		Iterator iterator = this.mapOfMenuItems.keySet().iterator();
		while (iterator.hasNext()){
			String optionString = (String) iterator.next();
			JMenuItem menuItem = (JMenuItem) this.mapOfMenuItems.get(optionString);
			// registerMenuItem puts the same key back into the map during this iteration.
			// Replacing the value of an existing key is not a structural change to a HashMap, so
			// the iterator stays valid.
			this.registerMenuItem(optionString, menuItem);
		}
    }
    
    /**
     * Every createMenuItem overload builds the item with the matching JMenuItem constructor and
     * passes it through registerMenuItem. The item therefore gets its accelerator at once and is
     * tracked for later shortcut refreshes.
     */
    public JMenuItem createMenuItem(String optionString) {
        JMenuItem menuItem = new JMenuItem();
        this.registerMenuItem(optionString, menuItem);
        return menuItem;
    }
    public JMenuItem createMenuItem(String optionString, Action a) {
        JMenuItem menuItem = new JMenuItem(a);
        this.registerMenuItem(optionString, menuItem);
        return menuItem;
    }
    public JMenuItem createMenuItem(String optionString, Icon icon) {
        JMenuItem menuItem = new JMenuItem(icon);
        this.registerMenuItem(optionString, menuItem);
        return menuItem;
    }
    public JMenuItem createMenuItem(String optionString, String text) {
        JMenuItem menuItem = new JMenuItem(text);
        this.registerMenuItem(optionString, menuItem);
        return menuItem;
    }
    public JMenuItem createMenuItem(String optionString, String text, Icon icon) {
        JMenuItem menuItem = new JMenuItem(text, icon);
        this.registerMenuItem(optionString, menuItem);
        return menuItem;
    }
    public JMenuItem createMenuItem(String optionString, String text, int mnemonic) {
        JMenuItem menuItem = new JMenuItem(text, mnemonic);
        this.registerMenuItem(optionString, menuItem);
        return menuItem;
    }
    
    /**
     * Looks up the keystroke for the option string on every call and stores the item under that
     * string, so refreshMenuItems can rebind it later.
     */
    protected void registerMenuItem(String optionString, JMenuItem menuItem){
    	KeyStroke keyStroke = ShortcutRegistry.getKeyStroke(optionString);
    	if (this.mapOfMenuItems == null)
    		this.mapOfMenuItems = new HashMap();
        menuItem.setAccelerator(keyStroke);
        this.mapOfMenuItems.put(optionString, menuItem);
    }
    
    
	/**
	 * Recursively walks the container tree and removes each keystroke from all three
	 * focus-condition input maps and from each parent map that is not shared from the
	 * look-and-feel.
	 */
	protected void removeKeyStrokes(Container container, Object[] keyStrokes) {
		// Only JComponent instances carry input maps. Other containers, such as the frame itself,
		// are only recursed into.
		if (container instanceof javax.swing.JComponent) {
			javax.swing.JComponent c = (javax.swing.JComponent) container;
			for (int i = 0; i < keyStrokes.length; i++) {
				KeyStroke key = (KeyStroke) keyStrokes[i];
				InputMap inputMap0 = c.getInputMap(JComponent.WHEN_FOCUSED);
				inputMap0.remove(key);
				// Parent input maps can carry the same binding, so the chain is followed up to the
				// first look-and-feel map, which is shared by other components.
				while ((inputMap0 = inputMap0.getParent()) != null && !(inputMap0 instanceof UIResource))
					inputMap0.remove(key);

				InputMap inputMap1 = c
						.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
				inputMap1.remove(key);
				while ((inputMap1 = inputMap1.getParent()) != null && !(inputMap1 instanceof UIResource))
					inputMap1.remove(key);

				InputMap inputMap2 = c
						.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
				inputMap2.remove(key);
				while ((inputMap2 = inputMap2.getParent()) != null && !(inputMap2 instanceof UIResource))
					inputMap2.remove(key);

			}
		}
		// The recursion enters every child that is a Container, including those that are not
		// JComponents, so nested components at any depth are cleared.
		for (int i = 0; i < container.getComponentCount(); ++i) {
			Component component = container.getComponent(i);
			if (component instanceof Container)
				this.removeKeyStrokes((Container) component, keyStrokes);
		}
	}

}
