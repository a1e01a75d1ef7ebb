/*
 * Adapts a CustomMetalFileChooserUI to the FileChooserUIAccessor interface of sun.swing.FilePane,
 * so the pane can reach the chooser, its directory model, the list and details views, its actions
 * and the listeners it attaches. Each method forwards to the wrapped ui. The ones that build views
 * or listeners pass the chooser from getFileChooser as the owner argument.
 */
package it.brilevik.gatemarket.gui.util.laf.ui;

import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicDirectoryModel;

import sun.swing.FilePane.FileChooserUIAccessor;

class ChooserUIAccessor implements FileChooserUIAccessor {

	
	final CustomMetalFileChooserUI ui;

	ChooserUIAccessor(CustomMetalFileChooserUI ui) {
		this.ui = ui;
	}

	public JFileChooser getFileChooser() {
		return ui.getFileChooser();
	}
	
	public BasicDirectoryModel getModel() {
		return ui.getModel();
	}
	
	public JPanel createList() {
		return ui.createList(getFileChooser());
	}
	
	public JPanel createDetailsView() {
		return ui.createDetailsView(getFileChooser());
	}
	
	public boolean isDirectorySelected() {
		return ui.isDirectorySelected();
	}
	
	public File getDirectory() {
		return ui.getDirectory();
	}
	
	public Action getChangeToParentDirectoryAction() {
		return ui.getChangeToParentDirectoryAction();

	}
	public Action getApproveSelectionAction() {
		return ui.getApproveSelectionAction();
      }
	public Action getNewFolderAction() {
		return ui.getNewFolderAction();
	}
	public MouseListener createDoubleClickListener(JList list) {
		return ui.createDoubleClickListener(getFileChooser(), list);
	}
	public ListSelectionListener createListSelectionListener() {
		return ui.createListSelectionListener(getFileChooser());
	}
	public boolean usesShellFolder() {
		// Reads the ui's field each time it is called, so it follows any later change to that
		// field.
		return ui.useShellFolder;
	}
	
	
}
