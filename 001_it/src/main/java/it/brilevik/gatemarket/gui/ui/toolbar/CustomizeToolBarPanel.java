/*
 * Builds the customization dialog's content: a scrolling toolbar table with OK and Cancel buttons
 * below it. The constructor registers a listener on the owning ToolBarPanel, so every toolbar
 * added afterwards becomes a table row. Both button listeners work on the shared table and then
 * call closeDialog.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import unnamed.ScaledIconButton;

/**
 * Panel for choosing which toolbars are visible.
 */
public class CustomizeToolBarPanel extends JPanel {
	/**
	 * Package-visible so the button listeners can fire events on it and dock toolbars back into
	 * it.
	 */
	ToolBarPanel toolBarPanel;

	ToolBarItemTable toolBarItemTable;

	private ScaledIconButton buttonOK;
	private ScaledIconButton buttonCancel;
	
	private javax.swing.JScrollPane scroll;
	
	public CustomizeToolBarPanel(ToolBarPanel toolBarPanel) {
		super();
		
		this.toolBarPanel = toolBarPanel;
		toolBarItemTable = new ToolBarItemTable();
		// ToolBarPanel builds this panel before any toolbar is added, so the table receives every
		// add event.
		this.toolBarPanel.addToolBarStateListener(new ToolBarTableSyncListener(this));

		setLayout(new BorderLayout(0, 0));
		scroll = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
                                   JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scroll.setViewportView(toolBarItemTable);
		add(scroll, BorderLayout.CENTER);
		
		JPanel southPanel = new JPanel(new java.awt.FlowLayout());

		buttonOK = new ScaledIconButton("Ok");
		buttonOK.addActionListener(new OkActionListener(this));
		buttonCancel = new ScaledIconButton("Cancel");
		buttonCancel.addActionListener(new CancelActionListener(this));

		southPanel.add(buttonOK);
		southPanel.add(buttonCancel);
		
		add(southPanel, BorderLayout.SOUTH);
	}

	/**
	 * Hides and disposes the dialog containing this panel.
	 */
	final void closeDialog() {
		// Precondition: the panel is shown inside a JDialog, which is its root pane's parent; the
		// dialog is hidden first and then disposed.
		getRootPane().getParent().setVisible(false);
		((JDialog) getRootPane().getParent()).dispose();
	}

    /**
     * With the header removed, the table shows its rows without a header line.
     */
    public void removeColumnHeader() {
        scroll.setColumnHeader(null);
    }
}
