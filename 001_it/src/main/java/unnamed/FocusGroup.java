/*
 * Installs Enter key bindings on the order panel's root pane when the panel gains an ancestor and
 * removes them when it loses one. Pressing Enter triggers a FocusCheckAction that works anywhere
 * in the window, and releasing it triggers a FocusActivateAction that works only when focus is
 * under the root pane. Both actions get this group so they can share its state. The keystrokes are
 * stored on the panel, and a non-null released keystroke marks the bindings as installed.
 */
package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class FocusGroup implements AncestorListener {
	public boolean hasKeyBindings;
	/** Whether the focus owner was under the order panel when Enter was pressed (set by FocusCheckAction). */
	boolean focusInside;
	final OrderEntryPanel2 orderPanel;

	FocusGroup(OrderEntryPanel2 order) {
		super();
		orderPanel = order;
		hasKeyBindings = false;
	}

	@Override
	public void ancestorAdded(AncestorEvent event) {
		// Stops repeated ancestor events from registering the bindings a second time.
		if (orderPanel.onEnterReleased != null)
			return;

		JRootPane rootPane = orderPanel.getRootPane();
		// getInputMap() returns the WHEN_FOCUSED map, so each binding is also registered through
		// registerKeyboardAction for its wider condition.
		InputMap inputMap = rootPane.getInputMap();
		orderPanel.onEnterReleased = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true);
		inputMap.put(orderPanel.onEnterReleased, orderPanel.enterReleased);
		ActionMap actionMap = rootPane.getActionMap();
		FocusActivateAction focusActivateAction = new FocusActivateAction(this, orderPanel.enterReleased);
		actionMap.put(orderPanel.enterReleased, focusActivateAction);
		rootPane.registerKeyboardAction(focusActivateAction, orderPanel.onEnterReleased, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		orderPanel.onEnterPressed = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
		inputMap.put(orderPanel.onEnterPressed, orderPanel.enterPressed);
		FocusCheckAction focuscheckAction = new FocusCheckAction(this, orderPanel.enterPressed);
		actionMap.put(orderPanel.enterPressed, focuscheckAction);
		// WHEN_IN_FOCUSED_WINDOW catches the press even when focus is outside the panel.
		rootPane.registerKeyboardAction(focuscheckAction, orderPanel.onEnterPressed, JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	@Override
	public void ancestorRemoved(AncestorEvent event) {
		// Removes what ancestorAdded registered, using the keystrokes and action keys stored on
		// the panel.
		hasKeyBindings = false;
		JRootPane rootPane = orderPanel.getRootPane();
		InputMap inputMap = rootPane.getInputMap();
		inputMap.remove(orderPanel.onEnterPressed);
		inputMap.remove(orderPanel.onEnterReleased);
		ActionMap actionMap = rootPane.getActionMap();
		actionMap.remove(orderPanel.enterPressed);
		actionMap.remove(orderPanel.enterReleased);
		rootPane.unregisterKeyboardAction(orderPanel.onEnterReleased);
		rootPane.unregisterKeyboardAction(orderPanel.onEnterPressed);
		// Clearing onEnterReleased lets a later ancestorAdded install the bindings again.
		orderPanel.onEnterReleased = null;
		orderPanel.onEnterReleased = null;
	}

	@Override
	public void ancestorMoved(AncestorEvent event) {
	}
}
