/*
 * Shows a modeless, non-resizable window with a message above a progress bar, and the bar animates
 * in indeterminate mode while the window is visible. Several tasks can share one dialog through a
 * counter of openers. retain returns true only when the count goes from zero to one, and release
 * returns true only when it drops back to zero. reset clears the count.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Finestra non modale con un messaggio e una barra di avanzamento indeterminata,
 * da mostrare durante i task lunghi.
 * Il contatore degli apertori (retain/release) permette di condividerla fra più task.
 */
public class ProgressDialog extends javax.swing.JDialog {

    JPanel mainPanel;
    JPanel progBarPanel;
    JProgressBar progBar;
    JPanel descriptionPanel;
    JLabel descriptionLabel;
    private int openers = 0;

    public  ProgressDialog(java.awt.Window parent, String title, String message) 
    {
        // Modeless, so other windows stay usable; the Frame and Dialog constructors get the same
        // by passing false for modal.
        super(parent, title,  java.awt.Dialog.ModalityType.MODELESS);
        initLayout(parent, message);
    }

    public ProgressDialog(java.awt.Frame owner, String title, String messaggio) {
        super(owner, title, false);
        initLayout(owner, messaggio);
    }

    public ProgressDialog(java.awt.Dialog owner, String title, String messaggio) {
        super(owner, title, false);
        initLayout(owner, messaggio);
    }

    private void initLayout(Component parent, String message) 
    {
        // The window's close button has no effect, so the dialog has to be hidden by code.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        descriptionLabel = new JLabel(message);
        descriptionPanel = new JPanel();
        descriptionPanel.add(descriptionLabel);
        progBar = new JProgressBar();
        progBarPanel = new JPanel();
        progBarPanel.add(progBar);
        // Two equal rows, with the message on top and the bar below.
        mainPanel = new JPanel(new GridLayout(2, 1));
        mainPanel.add(descriptionPanel);
        mainPanel.add(progBarPanel);
        getContentPane().add(mainPanel);
        setResizable(false);
        pack();
        // Runs after pack because centering on the parent uses the packed size.
        setLocationRelativeTo(parent);
    }

    public void setText(String text) 
    {
        descriptionLabel.setText(text);
        // Repacks so the window fits the new message.
        pack();
    }

    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);
        // The animation runs only while the dialog is shown, and hiding it stops the animation.
        progBar.setIndeterminate(b);
    }

    public boolean retain() 
    {
        // For example, a first retain moves the count from 0 to 1 and returns true, and a second
        // moves it to 2 and returns false.
        openers++;
        if (openers == 1) {
            return true;
        } else {
            return false;
        }
    }

    public boolean release() {
        // With two retains, the first release leaves 1 and returns false, and the second leaves 0
        // and returns true.
        openers--;
        if (openers == 0) {
            return true;
        } else {
            return false;
        }
    }

    public void reset() {
        openers = 0;
    }
}
