/*
 * Builds a small non-resizable dialog with a centred text label above a single button, both in the
 * settings font and with text from the TextSource. Pressing the button or closing the window calls
 * close, which only hides the dialog, so it can be shown again. The listeners are kept in public
 * fields so that destroy can detach them.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import unnamed.TextSource;

/**
 * This class implements an info dialog.
 *
 */
class InfoDialog extends JDialog {
    private ContainerSettings containerSettings;
    private TextSource textSettings;
    public WindowAdapter wndAdapter;
    public java.awt.event.ActionListener jBtActioLst;
    public JButton jButton1;
    
    public InfoDialog(Dialog parent, ContainerSettings containerSettings, TextSource textSource) {
        super(parent);
        
        JLabel label= new JLabel();
        JButton button= new JButton();
        
        this.getContentPane().setLayout(new GridBagLayout());
        this.wndAdapter = new InfoDialogWindowListener(this);
        this.addWindowListener(wndAdapter);
        label.setFont(containerSettings.getFont());
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setText(textSource.getInfoDialogText());
        label.setVerticalAlignment(SwingConstants.BOTTOM);
        
        GridBagConstraints gridBagConstraints= new GridBagConstraints();
        gridBagConstraints.fill= GridBagConstraints.HORIZONTAL;
        // Internal padding makes the label 28 pixels wider than its text.
        gridBagConstraints.ipadx= 28;
        this.getContentPane().add(label, gridBagConstraints);
        button.setFont(containerSettings.getFont());
        button.setText(textSource.getInfoDialogButtonText());
        
        GridBagConstraints gridBagConstraints1= new GridBagConstraints();
        gridBagConstraints1.gridx= 0;
        // Row 1 places the button below the label, which falls into the first cell by default.
        gridBagConstraints1.gridy= 1;
        
        this.getContentPane().add(button, gridBagConstraints1);
        this.jBtActioLst=new InfoDialogButtonListener(this);
        this.jButton1 = button;
        jButton1.addActionListener(jBtActioLst);
        this.setResizable(false);
        
        // Packing last sizes the dialog to fit the components and fonts set above.
        this.pack();
    }
    
    final void close() {
        this.setVisible(false);
    }
    
    public void destroy() {
        removeWindowListener(wndAdapter);
        this.wndAdapter = null;
        
        // jButton1 is public and may have been cleared by other code, hence the check.
        if (jButton1 != null) {
            jButton1.removeActionListener(jBtActioLst);
            jBtActioLst = null;
        }
        
    }

}
// InfoDialog
