/*
 * Shows a modal dialog where the user types, drops or browses for one report file and confirms it.
 * Every change to the text field reaches readFileName through FileNameListener, whether typed,
 * dropped by FileDropListener or set after browsing, so file follows the text. OK runs
 * confirmSelection, which checks the file step by step and only on success sets result to
 * APPROVE_OPTION and closes. Cancel sets result to -1. The static directory remembers the last
 * existing folder for the browse picker.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.util.ReportFileFilter;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.UndoableTextField;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.dnd.DropTarget;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class FileChooser extends JDialog {


  //Data Items
  public JButton   ok;
  private JButton   cancel;
  public JButton   browser;
  public UndoableTextField fileName;
  public ReportFileFilter filter;
  //Commom Attributes
  int result = -1;
  File file;
  /**
   * Static, so the remembered folder is shared by every dialog in the process.
   */
  private static File directory;

  public int getResult() {
    return result;
  }

  public FileChooser(Frame frame) {
    super(frame);
    // Modal, so setVisible(true) blocks the caller until OK or Cancel disposes the dialog.
    setModal(true);
    buildLayout();
  }

  public String getOperation() {
    return "";
  }

  public File getFile(){
    return file;
  }

  private void buildLayout() {
    filter = new ReportFileFilter();

    Container contentPane = this.getContentPane();
    contentPane.setLayout(new BorderLayout());
    //Center
    JPanel panelCenter = new JPanel();
    JLabel labelSourceFile = new JLabel("File");
    FileDropListener dropListener_;
    dropListener_ = new FileDropListener(this);
    fileName = new UndoableTextField(40);
    fileName.setDropTarget(new DropTarget(fileName,dropListener_));
    browser = new JButton("Browser");
    browser.addActionListener(new BrowseListener(this));
    panelCenter.add(labelSourceFile);
    panelCenter.add(fileName);
    fileName.getDocument().addDocumentListener(new FileNameListener(this));
    panelCenter.add(browser);
    contentPane.add(panelCenter,BorderLayout.CENTER);
    //South
    JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    ok = new JButton("Ok");
    ok.addActionListener(new OkListener(this));
    cancel = new JButton("Cancel");
    cancel.addActionListener(new CancelListener(this));
    panelButtons.add(ok);
    panelButtons.add(cancel);
    contentPane.add(panelButtons, BorderLayout.SOUTH);
  }

  protected void showMessage(String title, String message,
                             int optionType, int msgType, Map fields) {
      // fields is null for the empty-name case; otherwise it carries the file name under
      // TransactionReportingConfig.fFile.
      TransactionReportingConfig.openToolWindow(this, title, fields,
              message, optionType,
              msgType);
  }

  final void confirmSelection() {
    Map fields;
    // Each failed check shows a message and returns, leaving the dialog open and result unchanged.
    if(file==null){
      showMessage("Transaction reporting", "File doesn't exist",
                    JOptionPane.OK_OPTION,
                    JOptionPane.PLAIN_MESSAGE,
                    null);
      return;
    }
    // Tested before exists and canRead, which a directory could pass.
    if(file.isDirectory()){
      fields = new HashMap();
      fields.put(TransactionReportingConfig.fFile, file.getName());
      showMessage("Transaction reporting", "Invalid path <" + file.getAbsolutePath() + ">",
                    JOptionPane.OK_OPTION,
                    JOptionPane.PLAIN_MESSAGE,
                    fields);
      return;
    }
    if(!file.exists()){
      fields = new HashMap();
      fields.put(TransactionReportingConfig.fFile, file.getName());
      showMessage("Transaction reporting", "File <" + file.getAbsolutePath() + "> doesn't exist",
                    JOptionPane.OK_OPTION,
                    JOptionPane.PLAIN_MESSAGE,
                    fields);
      return;
    }

    if(!file.canRead()){
      fields = new HashMap();
      fields.put(TransactionReportingConfig.fFile, file.getName());
      showMessage("Transaction reporting", "File <" + file.getAbsolutePath() + "> can't read. Access is denied",
                    JOptionPane.OK_OPTION,
                    JOptionPane.PLAIN_MESSAGE,
                    fields);
      return;
    }

    // The same filter limits the browse picker and the drop handler.
    if(!filter.accept(file)){
      fields = new HashMap();
      fields.put(TransactionReportingConfig.fFile, file.getName());
      showMessage("Transaction reporting", "Invalid file extension <" + file.getAbsolutePath() + ">",
                    JOptionPane.OK_OPTION,
                    JOptionPane.PLAIN_MESSAGE,
                    fields);
      return;
    }

    // Opening the file catches cases that canRead lets through. The stream is closed at once, and
    // a failed close is only printed.
    FileInputStream fis;
    try {
        fis= new FileInputStream(file);
        try {
            fis.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    } catch (FileNotFoundException fnfe) {
        fields = new HashMap();
        fields.put(TransactionReportingConfig.fFile, file.getName());
        showMessage("Transaction reporting", "File <" + file.getAbsolutePath() + "> can't read. Access is denied",
                    JOptionPane.OK_OPTION,
                    JOptionPane.PLAIN_MESSAGE,
                    fields);
        return;
    }

    result = JFileChooser.APPROVE_OPTION;
    dispose();
  }

  final void browseFile() {
    FileChooser.this.readFileName();
    // A plain file makes JFileChooser open in its parent folder; with file and directory both null
    // it opens its default folder.
    JFileChooser cf = new JFileChooser(file != null ? file : directory);
    cf.setSelectedFile(file);
    cf.addChoosableFileFilter(filter);
    cf.setAcceptAllFileFilterUsed(false);
    if (cf.showDialog(SwingUtilities.getWindowAncestor(FileChooser.this), "Load File") == JFileChooser.APPROVE_OPTION) {
      // Shadows the field, which changes only when setText fires the document listener.
      File file = cf.getSelectedFile();
      fileName.setText(file == null ? "" : file.toString());
    }
    else{
      // Cancelling the picker clears the field and so sets file to null.
      fileName.setText("");
    }
  }

  public static void main(String[] args) {
    //put a sample implementation on it works
    final JFrame frame = new JFrame();
    final FileChooser fc= new FileChooser(frame);
    fc.pack();
    fc.setVisible(true);

  }

  final void readFileName(){
    String fName = fileName.getText();
    // An empty field gives null, not a File for the empty path.
    file = fName == null || fName.length() == 0 ? null : new File(fName);
    updateDirectory();
  }

  final void updateDirectory() {
    // Only existing paths update directory, so a mistyped path keeps the last one. For example,
    // while /data/in is typed key by key, directory becomes /data once that text names an existing
    // folder, then /data/in.
    if (file != null) {
      if (file.isDirectory()){
        directory = file;
      }
      else if (file.isFile()) {
        directory = file.getParentFile();
      }
    }
  }
}
