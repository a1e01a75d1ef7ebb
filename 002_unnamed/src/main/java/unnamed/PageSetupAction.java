/*
 * Opens the preview panel's page setup dialog, after which the panel restarts at page zero.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PageSetupAction implements ActionListener {

    final PrintPreviewFrame owner;
      PageSetupAction(PrintPreviewFrame owner)              
    {
        this.owner=owner;        
    }

    
    public void actionPerformed(ActionEvent e){
        owner.previewPanel.showPageSetup();
    }
    
}
