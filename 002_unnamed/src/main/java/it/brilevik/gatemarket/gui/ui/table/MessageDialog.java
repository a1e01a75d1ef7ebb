/*
 * Builds a non-resizable message dialog with a centred label above one button, using the font from
 * ContainerSettings and the texts from TextSource. The button and the window's close box both lead
 * to close, which hides the dialog without disposing it, so the same instance can be shown again.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import unnamed.TextSource;

/**
 * This class implements a message dialog.
 *
 */
class MessageDialog extends JDialog {
    private ContainerSettings containerSettings;
    private TextSource textSettings;
    
    public MessageDialog(Dialog parent, ContainerSettings containerSettings, TextSource textSource) {
        super(parent);
        
        JLabel label= new JLabel();
        JButton button= new JButton();
        
        this.getContentPane().setLayout(new GridBagLayout());
        // The listeners are created inline and not stored, so unlike InfoDialog's listeners they
        // cannot be removed later.
        this.addWindowListener(new MessageDialogWindowListener(this));
        label.setFont(containerSettings.getFont());
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setText(textSource.getMessageDialogText());
        label.setVerticalAlignment(SwingConstants.BOTTOM);
        
        GridBagConstraints gridBagConstraints= new GridBagConstraints();
        gridBagConstraints.fill= GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx= 28;
        this.getContentPane().add(label, gridBagConstraints);
        button.setFont(containerSettings.getFont());
        button.setText(textSource.getMessageDialogButtonText());
        
        GridBagConstraints gridBagConstraints1= new GridBagConstraints();
        gridBagConstraints1.gridx= 0;
        // The button goes in row 1, below the label in the default first cell.
        gridBagConstraints1.gridy= 1;
        
        this.getContentPane().add(button, gridBagConstraints1);
        button.addActionListener(new MessageDialogButtonListener(this));
        this.setResizable(false);
        
        // Packing after all components are added gives the dialog its fitted size.
        this.pack();
    }
    
    final void close() {
        this.setVisible(false);
    }
}
// MessageDialog
