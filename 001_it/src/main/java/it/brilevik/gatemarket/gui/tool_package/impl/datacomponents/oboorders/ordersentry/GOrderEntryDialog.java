package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.ordersentry;

import it.brilevik.gatemarket.gui.dock.impl.options.ColorOptionKey;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplayOption;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplaySettings;
import it.brilevik.gatemarket.gui.dock.impl.options.OptionChangeEvent;
import it.brilevik.gatemarket.gui.dock.impl.options.OptionListener;
import it.brilevik.gatemarket.gui.dock.impl.options.OptionsTabs;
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

/**
 * Dialog version of the order window; it follows display option changes only while open.
 */
public class GOrderEntryDialog extends JDialog
        implements OptionListener {

	@Override
	public void setVisible(final boolean flag) {
		Runnable task;
		task = new Runnable() {
			@Override
			public void run() {
				GOrderEntryDialog.super.setVisible(flag);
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
		KeyStroke keystroke = KeyStroke.getKeyStroke(27, 0, true);
		String s = "Esc";
		inputmap.put(keystroke, s);
		ActionMap actionmap = rootpane.getActionMap();
		AbstractAction abstractaction = new AbstractAction(s) {

			@Override
			public void actionPerformed(ActionEvent actionevent) {
				dispose();
			}

		};
		actionmap.put(s, abstractaction);
		rootpane.registerKeyboardAction(abstractaction, keystroke, 1);
	}

	protected void init() {
		// Value 1 is HIDE_ON_CLOSE, so closing hides the dialog instead of disposing it.
		setDefaultCloseOperation(1);
		addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent windowevent) {
				// The option listener is added when the dialog opens and removed when it closes,
				// so a hidden dialog gets no updates.
				OptionsTabs.getInstance().removeChangeListener(GOrderEntryDialog.this);
			}

			@Override
			public void windowOpened(WindowEvent windowevent) {
				OptionsTabs.getInstance().addChangeListener(GOrderEntryDialog.this);
			}

		});
	}

	@Override
	public void optionChanged(OptionChangeEvent optionchangeevent) {
		if (optionchangeevent.isChanged(ColorOptionKey.class)) {
			TPFormattedTextField.refreshFormattedFields(getContentPane());
		}
		if (optionchangeevent.isChanged(DisplayOption.class)) {
			boolean flag = DisplaySettings.useSizeMultiplier;
			TPFormattedTextField.setSizeTypeRecursive(getContentPane(), flag);
		}
	}

	public void close() {
		OptionsTabs.getInstance().removeChangeListener(this);
		removeAll();
	}

	@Override
	public void pack() {
		// Resizing is briefly allowed so pack can size the dialog, then locked again so the user
		// cannot resize it.
		setResizable(true);
		super.pack();
		setResizable(false);
	}

	public void packWindow() {
		pack();
	}

}
