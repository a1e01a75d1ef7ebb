/*
 * Shows a save dialog over the info report frame, starting in the tool's last save directory when
 * one is stored. It returns the chosen file's name and canonical path as a two-element array, or
 * null when the user cancels. Each approved choice updates currSaveDir for the next call.
 */
package it.brilevik.gatemarket.clearing.tools.inforeport;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;

/**
 * File selector implementation using Swing JFileChooser.
 */
class SaveFileChooser implements FileSelector {
    
    final ReportOpenTask tool;
    
    SaveFileChooser(ReportOpenTask tool) {
        this.tool = tool;
    }
    
    @Override
    public String[] selectSaveFile(String suggestedName) {
        JFileChooser fc = new JFileChooser();
        // use last-used directory as current directory, if set
        if (tool.tool.currSaveDir != null)
            fc.setCurrentDirectory(new File(tool.tool.currSaveDir));
        fc.setSelectedFile(new File(suggestedName));
        int returnVal = fc.showSaveDialog(tool.tool.infoReportToolFrame);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            // getParent returns null for a file with no parent directory, which clears the
            // remembered directory for the next call.
            tool.tool.currSaveDir = file.getParent();
            String filePath = null;
            String fileName;
            fileName = file.getName();
            try {
                // If the canonical path cannot be resolved, the error is printed and the second
                // array element stays null.
                filePath = file.getCanonicalPath();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return new String[] {fileName,filePath};
        }
        //cancelled
        return null;
    }
}
