/*
 * Dialog form of the order entry window. Closing it with the window button hides it instead of
 * disposing it. It listens for option changes: activation registers it with OptionsPane and
 * closing unregisters it. Visibility changes run on the Swing event thread, Escape disposes the
 * dialog, and packing fixes its size.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.ordersentry;

import it.brilevik.gatemarket.gui.dock.impl.options.ShortcutItem;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplayOption;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplaySettings;
import it.brilevik.gatemarket.gui.dock.impl.options.ItemRegistry;
import it.brilevik.gatemarket.gui.dock.impl.options.RegistryListener;
import it.brilevik.gatemarket.gui.dock.impl.options.OptionsPane;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import java.awt.event.KeyEvent;
import javax.swing.WindowConstants;
import javax.swing.JComponent;

public class GOrderEntryDialog extends JDialog
        implements RegistryListener {

	/**
	 * This uses the same event-thread handoff as the frame, so a call made off the event thread is
	 * queued and takes effect later.
	 */
	@Override
	public void setVisible(final boolean visible) {
		Runnable task;
		task = new Runnable() {
			@Override
			public void run() {
				GOrderEntryDialog.super.setVisible(visible);
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			task.run();
		} else {
			SwingUtilities.invokeLater(task);
		}
	}

	public GOrderEntryDialog(Frame parent) {
		super(parent);
		init();
		JRootPane rootpane = getRootPane();
		InputMap inputmap = rootpane.getInputMap();
		// Escape acts on key release. The action calls dispose, which fires windowClosed, not
		// windowClosing.
		KeyStroke keystroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
		String s = "Esc";
		inputmap.put(keystroke, s);
		ActionMap actionmap = rootpane.getActionMap();
		AbstractAction abstractaction = new AbstractAction(s) {

			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}

		};
		actionmap.put(s, abstractaction);
		rootpane.registerKeyboardAction(abstractaction, keystroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}

	protected void init() {
		// Hiding on close keeps the dialog reusable after the user closes it.
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {
				// The option listener is added when the dialog is activated and removed when it closes,
				// so a hidden dialog gets no updates.
				OptionsPane.getInstance().removeListener(GOrderEntryDialog.this);
			}

			@Override
			public void windowActivated(WindowEvent e) {
				// Removing before adding keeps a single registration when the dialog is activated
				// again and again.
				OptionsPane.getInstance().removeListener(GOrderEntryDialog.this);
				OptionsPane.getInstance().addListener(GOrderEntryDialog.this);
			}

		});
	}

	@Override
	public void onChanged(ItemRegistry e) {
		if (e.contains(ShortcutItem.class)) {
			TPFormattedTextField.refreshFormattedFields(getContentPane());
		}
		if (e.contains(DisplayOption.class)) {
			TPFormattedTextField.setSizeTypeRecursive(getContentPane(), DisplaySettings.useSizeMultiplier);
		}
	}

	public void close() {
		// The dialog also unregisters here, since a dispose by Escape does not pass through the
		// windowClosing handler.
		OptionsPane.getInstance().removeListener(this);
		removeAll();
	}

	@Override
	public void pack() {
		// Resizing is allowed only while packing, which leaves the dialog fixed at its packed
		// size.
		setResizable(true);
		super.pack();
		setResizable(false);
	}

	public void packWindow() {
		pack();
	}

}
