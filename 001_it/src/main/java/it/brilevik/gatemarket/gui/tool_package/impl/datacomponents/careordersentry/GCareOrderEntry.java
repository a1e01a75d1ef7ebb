/*
 * An always-on-top, non-resizable frame for care-order entry that disposes on close and remembers
 * its position. After packing, it places itself at the coordinates held in SettingsStore, or
 * centres itself on the screen when none are stored. Every later move writes the new coordinates
 * back, so the next frame opens where the last one was left. Escape release fires EscapeKeyAction,
 * and option changes refresh its formatted fields or reapply their size setting.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.careordersentry;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.dock.impl.options.ShortcutItem;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplayOption;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplaySettings;
import it.brilevik.gatemarket.gui.dock.impl.options.ItemRegistry;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.util.SettingsStore;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class GCareOrderEntry extends OptionListenerToolFrame implements ComponentListener {
	
	/**
	 * The keys are static, so all frames read and write one shared stored position.
	 */
	private static String X_POSITION_NEW_ORDER_FRAME = "X_POSITION_OE";
	private static String Y_POSITION_NEW_ORDER_FRAME = "Y_POSITION_OE";
	
	public GCareOrderEntry() {
		super();
		
		this.setAlwaysOnTop(true);
		this.setSaveEnabled(false);
		
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		// pack runs before restorePosition so that getSize holds the real frame size for centring.
		pack();
		
		restorePosition();
		
		this.setResizable(false);
		
		addComponentListener(this);
		
		JRootPane rootPane = this.getRootPane();
		
		InputMap inputMap = rootPane.getInputMap();
		KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
		inputMap.put(escapeKey, "Esc");
		
		ActionMap actionMap = rootPane.getActionMap();
		EscapeKeyAction escapeAction = new EscapeKeyAction(this, "Esc");
		actionMap.put("Esc", escapeAction);
		rootPane.registerKeyboardAction(escapeAction, escapeKey, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}
	
	@Override
	public void onChanged(ItemRegistry event) {
		if (event.contains(ShortcutItem.class)) {
			TPFormattedTextField.refreshFormattedFields(this.getContentPane());
		}
		if (event.contains(DisplayOption.class)) {
			boolean value = DisplaySettings.useSizeMultiplier;
			TPFormattedTextField.setSizeTypeRecursive(this.getContentPane(), value);
		}
	}
	
	/**
	 * The frame gives these inherited order hooks no behaviour.
	 */
	@Override
	protected void newProposal(Boolean isSell, String orderType) {
	}
	@Override
	protected void newCrossOrder() {
	}
	
	@Override
	protected void newCareOrder(boolean flag) {
	}
	
	public void restorePosition() {
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		
		int x = 0;
		Object stored = SettingsStore.get(X_POSITION_NEW_ORDER_FRAME);
		if (stored == null) {
			// Subtraction binds tighter than the shift, so this gives half the free width. For
			// example, a 1920-pixel screen and a 400-pixel frame give (1920 - 400) >> 1 = 760.
			x = dim.width-getSize().width >>1;
		} else {
			// componentMoved stores Integer values, so this cast matches what the class writes.
			x = (Integer) stored;
		}
		
		int y = 0;
		stored = SettingsStore.get(Y_POSITION_NEW_ORDER_FRAME);
		if (stored == null) {
			y = dim.height-getSize().height >>1;
		} else {
			y = (Integer) stored;
		}
		
		setLocation(x, y);
	}
	
	@Override
	public void componentHidden(ComponentEvent e) {
	}
	
	@Override
	public void componentMoved(ComponentEvent e) {
		Component c = e.getComponent();
		
		Integer x = new Integer(c.getX());
		Integer y = new Integer(c.getY());
		
		SettingsStore.put(X_POSITION_NEW_ORDER_FRAME, x);
		SettingsStore.put(Y_POSITION_NEW_ORDER_FRAME, y);
	}
	
	@Override
	public void componentResized(ComponentEvent e) {
	}
	
	@Override
	public void componentShown(ComponentEvent e) {
	}
}
