/*
 * Modal dialog that lets the user pick one readable file by typing a path, dropping a file on the
 * text field, or browsing. Every edit of the text field goes through FileNameDocumentListener to
 * updateFile, so file follows the current text and the static directory follows file. Ok runs
 * acceptFile, which sets result to OK_OPTION and closes the dialog only when every check passes;
 * Cancel resets result to -1. Because the dialog is modal, callers read getResult and getFile
 * after setVisible returns.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting;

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
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util.NumericTextField;

public class FileChooser extends JDialog
{
    public JButton browser, 
    ok;
    
	private JButton cancel;
	
	/**
	 * Path parsed from fileName on each edit; null when the text is empty.
	 */
	File file;
	
	/**
	 * Static, so every dialog in the process starts browsing in the folder last seen; it only
	 * changes when file names an existing file or directory.
	 */
	private static File directory;

	public JTextField fileName;

	/**
	 * Stays -1 until acceptFile succeeds, then holds JOptionPane.OK_OPTION (0); cancel puts it
	 * back to -1.
	 */
	int result = -1;

	/**
	 * Acts as the file filter for the browse dialog and for drops, and as the last rule checked in
	 * acceptFile.
	 */
	public NumericTextField filter;

	
	public int getResult()
	{
		return result;
	}

	public FileChooser(Frame frame) 
	{
		super(frame);
		// Modal so setVisible blocks the caller until Ok or Cancel disposes the dialog.
		this.setModal(true);
		initComponents();
	}
	
	public String getOperation()
	{
		return "";
	}
	public File getFile()
    {
		return file;
	}

	private void initComponents() 
	{	
		filter = new NumericTextField();

		Container contentPane = getContentPane();
		
		contentPane.setLayout(new BorderLayout());

		JPanel panel = new JPanel();
		
		JLabel label = new JLabel("File");
		
		FileDropListener dropListener = new FileDropListener(this);

		fileName = new JTextField(40);

		// Drops on the text field only set its text; the document listener then updates file.
		fileName.setDropTarget(new DropTarget(fileName, dropListener));

		browser = new JButton("Browse...");

		browser.addActionListener(new BrowseActionListener(this));

		panel.add(label);

		panel.add(fileName);
		
		fileName.getDocument().addDocumentListener(new FileNameDocumentListener(this));

		panel.add(browser);

		contentPane.add(panel, BorderLayout.CENTER);

		JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		
		ok = new JButton("Ok");
		ok.addActionListener(new OkActionListener(this));
				
		cancel = new JButton("Cancel");
		cancel.addActionListener(new CancelActionListener(this));

		panel1.add(ok);

		panel1.add(cancel);

		contentPane.add(panel1, BorderLayout.SOUTH);
	}

	protected void showMessage(String caption, String message, int type,
			int severity, Map params) {
		TransactionReportingConfig.showMessage(this, caption, params, message, type, severity);
	}

	// Validates the selected file and closes the dialog when it can be read.
	final void acceptFile() {
		// Checks run in order and the first failure shows one error and keeps the dialog open; a
		// directory is caught before the exists test, so the path of an existing folder reports
		// "Invalid path".
		if (file == null) {
			showMessage("Transaction reporting", "File doesn't exist",
					JOptionPane.ERROR_MESSAGE, -1, null);
		} else if (file.isDirectory()) {
			Map params = new HashMap();
			params.put(TransactionReportingConfig.FILE_NAME, file.getName());
			showMessage("Transaction reporting", "Invalid path <"
					+ file.getAbsolutePath() + '>',
					JOptionPane.ERROR_MESSAGE, -1, params);
		} else if (!file.exists()) {
			Map params = new HashMap();
			params.put(TransactionReportingConfig.FILE_NAME, file.getName());
			showMessage("Transaction reporting", "File <"
					+ file.getAbsolutePath() + "> doesn't exist",
					JOptionPane.ERROR_MESSAGE, -1, params);
		} else if (!file.canRead()) {
			Map params = new HashMap();
			params.put(TransactionReportingConfig.FILE_NAME, file.getName());
			showMessage("Transaction reporting", "File <"
					+ file.getAbsolutePath()
					+ "> can't read. Access is denied",
					JOptionPane.ERROR_MESSAGE, -1, params);

		} else if (!filter.accept(file)) {
			Map params = new HashMap();
			params.put(TransactionReportingConfig.FILE_NAME, file.getName());
			showMessage("Transaction reporting",
					"Invalid file extension <" + file.getAbsolutePath() + '>',
					JOptionPane.ERROR_MESSAGE, -1, params);
		} else {
			try {
				// Opening and closing a stream confirms the file can really be opened beyond what
				// canRead reports; if it fails, result stays unchanged and the dialog stays open.
				FileInputStream is = new FileInputStream(file);
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				Map params = new HashMap();
				params.put(TransactionReportingConfig.FILE_NAME, file.getName());
				showMessage("Transaction reporting", "File <"
						+ file.getAbsolutePath()
						+ "> can't read. Access is denied",
						JOptionPane.ERROR_MESSAGE, -1, params);
				return;
			}
			result = JOptionPane.OK_OPTION;
			dispose();
		}
	}

	final void openFileDialog() {
		// Reads the text first so the path currently typed sets where the browser starts.
		updateFile();
		// Starts at the typed file if there is one, else at the remembered directory; when both
		// are null JFileChooser uses the user's default directory.
		JFileChooser fileChooser = new JFileChooser(file == null ? directory : file);
		fileChooser.setSelectedFile(file); 
		fileChooser.addChoosableFileFilter(filter); 
		// Removes the all-files choice so only files the filter accepts are listed.
		fileChooser.setAcceptAllFileFilterUsed(false);
		int showLoadDialog = fileChooser.showDialog(SwingUtilities
				.getWindowAncestor(this), "Load File");
		if (showLoadDialog == JFileChooser.APPROVE_OPTION) {
			File selectedFile = fileChooser.getSelectedFile();
			// Setting the text fires the document listener, which updates file and directory; if
			// the user cancels, the field is cleared and file becomes null.
			fileName.setText(selectedFile == null ? "" : selectedFile
					.toString());
		} else {
			fileName.setText("");
		}
	}

	final void updateFile() 
	{
		String text = fileName.getText();
		
		// Both null and empty text give null, which acceptFile reports as a missing file.
		file = text == null || text.length() == 0 ? null : new File(text);
		
		updateDirectory();
	}

	final void updateDirectory() 
	{
		// A path that does not exist is neither a directory nor a file, so directory keeps its old
		// value.
		if (file != null) 
		{
			if (file.isDirectory())
			{
				directory = file;
			}
			else if (file.isFile()) 
			{
				directory = file.getParentFile();
			}	
		}
	}

    /**
     * Shows the dialog on its own inside a new, unshown frame.
     */
    public static void main(String[] args) 
    {
        JFrame frame = new JFrame();
        FileChooser fc = new FileChooser(frame);
        fc.pack();
        fc.setVisible(true);    
    }
}
