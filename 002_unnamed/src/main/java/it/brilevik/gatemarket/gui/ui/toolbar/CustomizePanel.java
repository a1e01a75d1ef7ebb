/*
 * Hosts the toolbar table and the OK and Cancel buttons shown in the customize dialog. The
 * constructor registers a ToolBarEventHandler with the owning ToolBarPanel, so each toolbar added
 * afterwards gains a table row. OK applies the pending toggles and Cancel drops them, and both end
 * by closing the enclosing dialog.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import unnamed.ScaledIconButton;

/**
 * the panel with the toolbar table where the user select the bars to show
 * 
 */

public class CustomizePanel extends JPanel {

	ToolBarPanel toolBarPanel;

	ToolBarItemTable toolBarItemTable;

	private ScaledIconButton buttonOK;

	private ScaledIconButton buttonCancel;

	private JScrollPane scroll;

	public CustomizePanel(ToolBarPanel toolBarPanel) {

		this.toolBarPanel = toolBarPanel;

		toolBarItemTable = new ToolBarItemTable();

		this.toolBarPanel.addToolBarListener(new ToolBarEventHandler(this));

		setLayout(new BorderLayout(0, 0));

		scroll = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		scroll.setViewportView(toolBarItemTable);

		add(scroll, BorderLayout.CENTER);

		JPanel panelButtons = new JPanel(new FlowLayout());

		buttonOK = new ScaledIconButton("Ok");
		buttonOK.addActionListener(new ApplyActionListener(this));

		buttonCancel = new ScaledIconButton("Cancel");
		buttonCancel.addActionListener(new CancelActionListener(this));

		panelButtons.add(buttonOK);
		panelButtons.add(buttonCancel);

		add(panelButtons, BorderLayout.SOUTH);
	}

	/**
	 * Expects to sit in a JDialog. The root pane's parent is hidden and then disposed, and any
	 * other container type fails the cast with ClassCastException.
	 */
	final void close() {

		getRootPane().getParent().setVisible(false);
		((JDialog) getRootPane().getParent()).dispose();
	}

	/**
	 * Takes the column header out of the scroll pane so only the rows show.
	 */
	public void removeColumnHeader() {

		scroll.setColumnHeader(null);
	}
}
