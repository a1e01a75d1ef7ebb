/*
 * A file chooser that lets the user confirm only a file that exists and is readable; otherwise it
 * shows the panel's error message and title and leaves the dialog open.
 */
package it.brilevik.gatemarket.clearing.tools.massiveupload.commons;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

class ValidatingFileChooser extends JFileChooser {
	final BrowseListener browseListener;
	
	ValidatingFileChooser(BrowseListener browseListener) {
		super();
		this.browseListener = browseListener;
	}

	@Override
	public void approveSelection(){
    	File f = getSelectedFile();
        if ( f != null && f.exists() && f.canRead()) {
            super.approveSelection();
            return;
          }else
        JOptionPane.showMessageDialog(browseListener.fileUploadPanel.mainPanel, browseListener.fileUploadPanel.message, browseListener.fileUploadPanel.title, JOptionPane.ERROR_MESSAGE);

    }

}
