/*
 * Non-modal Yes/No/Cancel dialog, owned by a ToolFrame, that asks whether an unsaved frame should
 * be saved. Each handle method disposes the dialog and then reports the choice to the owning
 * frame. The Cancel path also passes along the frame setting stored through setFrameSetting.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import unnamed.Constants;

/**
 * <p>Title: ToolFrameDialog.java</p>
 */
public class ToolFrameDialog extends JDialog {

    private JButton buttonNo;
    private JPanel panelButton;
    private JLabel labelText;
    private JButton buttonYes;
    private JButton buttonCancel;
    private String frameSetting;

    public ToolFrameDialog(ToolFrame instance) {
        super(instance);
        this.setModal(false);
        init();
    }

    private void init() {
        labelText = new JLabel();
        panelButton = new JPanel();
        buttonYes = new JButton();
        buttonNo = new JButton();
        buttonCancel = new JButton();
        setTitle("Warning");
        // The window's close button has no built-in effect. Close requests are handled only by the
        // ToolDialogCloseListener added at the end of init.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);


        labelText.setText("Frame not saved. Do you want to save it?");
        labelText.setHorizontalAlignment(JLabel.CENTER);
        labelText.setFont(Constants.DEFAULT_FONT);
        getContentPane().add(labelText, BorderLayout.CENTER);

        buttonYes.setText("Yes");
        buttonYes.setFocusable(false);
        buttonYes.setPreferredSize(new Dimension(60,30));
        buttonYes.addActionListener(new ToolDialogOkListener(this));
        panelButton.add(buttonYes);

        buttonNo.setText("No");
        buttonNo.setFocusable(false);
        buttonNo.addActionListener(new ToolDialogCancelListener(this));
        buttonNo.setPreferredSize(new Dimension(60,30));
        panelButton.add(buttonNo);

        buttonCancel.setText("Cancel");
        buttonCancel.setFocusable(false);
        buttonCancel.addActionListener(new ToolDialogApplyListener(this));
        buttonCancel.setPreferredSize(new Dimension(80,30));
        panelButton.add(buttonCancel);

        getContentPane().add(panelButton, BorderLayout.SOUTH);

        addWindowListener(new ToolDialogCloseListener(this));

        this.setSize(250,120);
    }

    /**
     * The dialog is disposed before the owner is called back. The cast requires the dialog's owner
     * to be a ToolFrame.
     */
    final void handleYes() {
        this.dispose();
        ((ToolFrame)this.getOwner()).onSaveConfirmed();
    }

    final void handleNo() {
        this.dispose();
        ((ToolFrame)this.getOwner()).onSaveDeclined();
    }

    /**
     * frameSetting is null unless setFrameSetting was called before this handler ran.
     */
    final void handleCancel() {
        this.dispose();
        ((ToolFrame)this.getOwner()).onSaveCancelled(frameSetting);
    }

    /**
     * Shows the dialog on its own, without a ToolFrame owner.
     */
    public static void main(String[] args) {
        ToolFrameDialog dia = new ToolFrameDialog(null);
        dia.setVisible(true);
    }

    public void setFrameSetting(String setting) {
        frameSetting = setting;
    }
}
