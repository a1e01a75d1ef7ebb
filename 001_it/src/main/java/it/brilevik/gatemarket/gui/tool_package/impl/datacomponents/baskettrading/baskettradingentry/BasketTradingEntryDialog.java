/*
 * A dialog owned by a parent frame that disposes on close and cannot be resized. Releasing Escape
 * fires a DisposeAction registered under the action key "Esc". When the option registry reports
 * changes, a shortcut change refreshes the formatted text fields in its content pane, and a
 * display-option change reapplies their size setting.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.baskettrading.baskettradingentry;

import it.brilevik.gatemarket.gui.dock.impl.options.ShortcutItem;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplayOption;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplaySettings;
import it.brilevik.gatemarket.gui.dock.impl.options.ItemRegistry;
import it.brilevik.gatemarket.gui.dock.impl.options.RegistryListener;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;

import java.awt.Frame;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class BasketTradingEntryDialog extends JDialog implements RegistryListener {
	public BasketTradingEntryDialog(Frame parentFrame) {
		super(parentFrame);
		init();
		
		JRootPane rootPane = this.getRootPane();
		
		InputMap inputMap = rootPane.getInputMap();
		// The true flag makes the stroke fire when the key is released, not when it is pressed.
		KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
		inputMap.put(escapeKey, "Esc");
		
		ActionMap actionMap = rootPane.getActionMap();
		DisposeAction disposeAction = new DisposeAction(this, "Esc");
		actionMap.put("Esc", disposeAction);
		// The input-map entry above applies only while the root pane itself has focus. This
		// registration also fires when focus is on any component inside the dialog.
		rootPane.registerKeyboardAction(disposeAction, escapeKey, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}
	
	protected void init() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setResizable(false);
		addWindowListener(new OptionsWindowListener(this));
	}
	
	@Override
	public void onChanged(ItemRegistry event) {
		// The two checks are independent, so one event that names both categories triggers both
		// updates.
		if (event.contains(ShortcutItem.class)) {
			TPFormattedTextField.refreshFormattedFields(this.getContentPane());
		}
		if (event.contains(DisplayOption.class)) {
			boolean value = DisplaySettings.useSizeMultiplier;
			TPFormattedTextField.setSizeTypeRecursive(this.getContentPane(), value);
		}
	}

}
