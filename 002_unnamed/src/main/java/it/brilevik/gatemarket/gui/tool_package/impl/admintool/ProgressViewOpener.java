/*
 * Opens a progress dialog over the admin frame, with a localized title and text. It disables the
 * frame until ProgressDisposer enables it again.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.ProgressDialog;

import unnamed.ResourceBundleRegistry;

class ProgressViewOpener implements Runnable {

    final LeiAdminTool tool;

    ProgressViewOpener(LeiAdminTool tool) {
        this.tool = tool;
    }

    @Override
    public void run() {
        // The dialog is stored on the tool so that ProgressDisposer can find and close it later.
        tool.progView = new ProgressDialog(tool.frame,
            ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PROGRESS_VIEW_TITLE"),
            ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PROGRESS_VIEW_OPERATION"));
        tool.frame.setEnabled(false);
        tool.progView.setVisible(true);
    }
}
