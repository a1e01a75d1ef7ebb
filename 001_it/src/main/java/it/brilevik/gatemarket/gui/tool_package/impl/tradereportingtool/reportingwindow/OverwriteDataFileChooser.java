/*
 * File chooser for the two-year history window that asks before a save overwrites an existing
 * file. The prompt appears only for save dialogs with an existing selected file. OK approves;
 * Cancel returns without approving and also clears the owner's data; closing the prompt returns
 * without approving and keeps that data. Without approval the chooser stays open.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

class OverwriteDataFileChooser  extends JFileChooser
{
    final TradeReportingHistoryWindow2Years owner;

    OverwriteDataFileChooser(TradeReportingHistoryWindow2Years owner, String path)
    {
		super(path);
		this.owner = owner;
    }
    
    @Override
    public void approveSelection(){
        if(getDialogType() == SAVE_DIALOG){
            if(getSelectedFile() != null && getSelectedFile().exists()){
                int response = JOptionPane.showConfirmDialog (this,
                  "The file '" + getSelectedFile().getAbsolutePath() + "' already exists.\nDo you want to overwrite it?",
                  "Save File",JOptionPane.OK_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE);
                switch(response){
                    case JOptionPane.OK_OPTION:
                        super.approveSelection();
                        return;
                    case JOptionPane.CANCEL_OPTION:
                    	// Cancel is the only answer that sets owner.data to null; a closed prompt
                    	// leaves it as it was.
                    	owner.data = null;
                        return;
                    case JOptionPane.CLOSED_OPTION:
                        return;
                }
            }
        }
        // Open dialogs, a null selection and names that do not yet exist are approved with no
        // prompt.
        super.approveSelection();
    }        
}
