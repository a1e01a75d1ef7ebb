/*
 * File chooser for the history window that checks the file the export will write, the selected
 * path plus ".zip", before approving a save. If that file exists, OK approves, while Cancel or
 * closing the prompt returns without approving, so the dialog stays open. The owner's state is
 * never changed here.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

class PlainOverwriteFileChooser extends JFileChooser
{
    final TradeReportingHistoryWindow owner;

    PlainOverwriteFileChooser(TradeReportingHistoryWindow owner, String path)
    {
		super(path);
		this.owner = owner;
    }
    
    @Override
    public void approveSelection()
    {
        if(getDialogType() == SAVE_DIALOG){
            // the export writes the chosen name with ".zip" added
            File zip = getSelectedFile() == null ? null : new File(getSelectedFile().getPath() + ".zip");
            // For example, choosing "report" checks "report.zip"; if only "report" exists there is
            // no prompt and the save is approved.
            if(zip != null && zip.exists()){
                int response = JOptionPane.showConfirmDialog (this,
                  "The file '" + zip.getAbsolutePath() + "' already exists.\nDo you want to overwrite it?",
                  "Save File",JOptionPane.OK_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE);
                switch(response){
                    case JOptionPane.OK_OPTION:
                        super.approveSelection();
                        return;
                    case JOptionPane.CLOSED_OPTION:
                    case JOptionPane.CANCEL_OPTION:
                        return;
                }
            }
        }
        // Open dialogs, a null selection and a missing zip all go straight to approval.
        super.approveSelection();
    }
}
