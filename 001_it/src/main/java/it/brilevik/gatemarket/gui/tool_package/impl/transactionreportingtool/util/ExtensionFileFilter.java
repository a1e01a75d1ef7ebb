package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * The files of transaction reports a member may send: folders (to move through them) and the
 * files whose extension is csv, txt or xml.
 */
public class ExtensionFileFilter extends FileFilter {

    @Override
    public boolean accept(File file) {
        if (file == null) {
            return false;
        }
        if (file.isDirectory()) {
            return true;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String extension = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
        return extension.equals("csv") || extension.equals("txt") || extension.equals("xml");
    }

    @Override
    public String getDescription() {
        return "Report format (csv,txt,xml)";
    }
}
