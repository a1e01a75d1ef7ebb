/*
 * A dialog window owned by a parent frame that disposes on close, is not resizable, and binds
 * Escape release to a DialogEscapeAction under the key "Esc". CareOrderEntryPanel builds it
 * through its subclass ControllerCleaningDialog. Option changes update the formatted fields in the
 * content pane: shortcut changes refresh them, and display-option changes reapply the size
 * multiplier flag.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.careordersentry;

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

public class CareOrderDialog extends JDialog implements RegistryListener {
	public CareOrderDialog(Frame parentFrame) {
		super(parentFrame);
		init();
		
		JRootPane rootPane = this.getRootPane();
		
		InputMap inputMap = rootPane.getInputMap();
		// Passing true binds the key release, so holding Escape does not fire the action
		// repeatedly.
		KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
		inputMap.put(escapeKey, "Esc");
		
		ActionMap actionMap = rootPane.getActionMap();
		DialogEscapeAction disposeAction = new DialogEscapeAction(this, "Esc");
		actionMap.put("Esc", disposeAction);
		// The plain input map covers only a focused root pane, so this binding also catches Escape
		// while a child field has focus.
		rootPane.registerKeyboardAction(disposeAction, escapeKey, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}
	
	protected void init() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setResizable(false);
		addWindowListener(new DialogWindowListener(this));
	}
	
	@Override
	public void onChanged(ItemRegistry event) {
		if (event.contains(ShortcutItem.class)) {
			TPFormattedTextField.refreshFormattedFields(this.getContentPane());
		}
		if (event.contains(DisplayOption.class)) {
			// The flag is static and read when the event arrives, so every open dialog applies the
			// same size setting.
			boolean value = DisplaySettings.useSizeMultiplier;
			TPFormattedTextField.setSizeTypeRecursive(this.getContentPane(), value);
		}
	}
}
