/*
 * A non-modal dialog shows a description above an indeterminate progress bar, sized to its content
 * and centred over the owner frame. The window ignores its close button, so whoever shows it must
 * also hide or dispose it when the work ends.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util;

import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ProgressDialog
    extends JDialog {

  JPanel mainPanel;
  JPanel progBarPanel;
  JProgressBar progBar;
  JPanel descriptionPanel;
  JLabel descriptionLabel;

  public ProgressDialog(Frame frame, String title, String description) {

    super(frame,title,false);
    this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    descriptionLabel = new JLabel(description);
    descriptionPanel = new JPanel();
    descriptionPanel.add(descriptionLabel);

    progBar = new JProgressBar();
    progBar.setIndeterminate(true);
    progBarPanel = new JPanel();
    progBarPanel.add(progBar);

    mainPanel = new JPanel(new GridLayout(2,1));
    mainPanel.add(descriptionPanel);
    mainPanel.add(progBarPanel);

    this.getContentPane().add(mainPanel);

    this.setResizable(false);
    this.pack();
    this.setLocationRelativeTo(frame);


  }
}
