/*
 * Builds the customization view: a scrolled table listing the owning panel's toolbars, above Ok
 * and Cancel buttons. Registering a TableToolBarListener on the panel makes each later "add" event
 * append a table row, so only toolbars added after construction appear. The listeners reach the
 * table and the panel through package-private fields, and both buttons end by closing the
 * enclosing dialog.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import unnamed.ScaledIconButton;

public class CustomizeToolBarPanel extends JPanel {
  ToolBarPanel toolBarPanel;
  ToolBarItemTable toolBarItemTable;

  private ScaledIconButton buttonOK;
  private ScaledIconButton buttonCancel;
  private JScrollPane scroll;

  public CustomizeToolBarPanel(ToolBarPanel toolBarPanel) {
    super();
    this.toolBarPanel = toolBarPanel;
    toolBarItemTable = new ToolBarItemTable();
    this.toolBarPanel.addStateListener(new TableToolBarListener(this));
    setLayout(new BorderLayout(0, 0));
    scroll = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scroll.setViewportView(toolBarItemTable);
    add(scroll, BorderLayout.CENTER);
    JPanel panelButton = new JPanel(new FlowLayout());
    buttonOK = new ScaledIconButton("Ok");

    buttonOK.addActionListener(new OkActionListener(this));
    buttonCancel = new ScaledIconButton("Cancel");
    buttonCancel.addActionListener(new CancelActionListener(this));
    panelButton.add(buttonOK);
    panelButton.add(buttonCancel);
    add(panelButton, BorderLayout.SOUTH);
  }

  /**
   * The root pane's parent is cast to JDialog, so the panel must be shown inside a dialog before
   * either button is used; disposing releases that window.
   */
  final void hideDialog() {
    getRootPane().getParent().setVisible(false);
    ((JDialog) getRootPane().getParent()).dispose();

  }

  /**
   * Dropping the scroll pane's column header leaves the single checkbox column without a header
   * row.
   */
  public void clearColumnHeader() {
    scroll.setColumnHeader(null);
  }
}
