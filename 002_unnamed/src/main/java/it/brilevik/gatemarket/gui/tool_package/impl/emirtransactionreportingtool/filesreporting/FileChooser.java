/*
 * Modal dialog for picking one readable file that passes a FileExtensionFilter, by typing a path,
 * dropping a file or browsing. The text field drives the state: a document listener turns its text
 * into the file field on every edit, and browsing or a drop only write new text. Ok runs confirm,
 * which checks file, sets result to YES_OPTION and closes; Cancel sets result to -1 and clears
 * file. Callers read getResult and getFile after setVisible returns. The last used directory lives
 * in a static field shared by all instances.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.filesreporting;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util.FileExtensionFilter;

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
	
	public JButton browser;
	File file;
	public FileExtensionFilter filter;
	
	/**
	 * Static, so a new dialog's Browser starts where the last one left off; only rememberDirectory
	 * writes it.
	 */
	private static File directory;
	
	public JButton ok;

	public it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.UndoableTextField fileName;
	
	private JButton cancel;
	
	int result = -1;
	public int getResult() {
		return result;
	}
	

	public FileChooser(Frame parent) {
		super(parent);
		// Because the dialog is modal, setVisible(true) blocks the caller until the dialog is
		// hidden or disposed.
		setModal(true);
		buildLayout();
	}
	
	public String getOperation(){
	
		return "";
	}
	
	public File getFile(){
		
		return file;
	}

	private void buildLayout() {
		filter=new FileExtensionFilter();
		final Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		final JPanel mid = new JPanel();
		final JLabel fileNameLabel = new JLabel("File");
		final FileDropListener listener = new FileDropListener(this);
		fileName = new it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.UndoableTextField(40);
		// DnD of a file onto the text field
		fileName.setDropTarget(new DropTarget(fileName,listener));
		browser = new JButton("Browser");
		browser.addActionListener(new BrowseButtonListener(this));
		mid.add(fileNameLabel);
		mid.add(fileName);
		// From here on, every edit of the text rewrites file, so browse and the drop listener only
		// need to set the text.
		fileName.getDocument().addDocumentListener(new FileNameDocumentListener(this));

		mid.add(browser);
		contentPane.add(mid, BorderLayout.CENTER);

		final JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	
		ok = new JButton("Ok");
		ok.addActionListener(new OkButtonListener(this));
		cancel = new JButton("Cancel");
		cancel.addActionListener(new CancelButtonListener(this));

		
		southPanel.add(ok);
		southPanel.add(cancel);

		contentPane.add(southPanel, BorderLayout.SOUTH);

	}
	protected void showMessage(final String title, final String message,final int message_type, final int action,Map data) {
		ReportingConstants.showMessage(this, title, data, message, message_type,action);
	}

	/**
	 * Checks run in this order: null, directory, existence, readability, extension, then a real
	 * open. The first failure shows its error and returns, which leaves result unchanged and the
	 * dialog open. Except in the null case, the message data carries the file's name.
	 */
	final void confirm() {

		if (file==null) {
			showMessage("Transaction reporting", "File doesn't exist", JOptionPane.ERROR_MESSAGE, -1,null);
			return;
		}
		
		if (file.isDirectory()){
			Map data = new HashMap();
			data.put(ReportingConstants.FILE_NAME_KEY, file.getName()); 
			showMessage("Transaction reporting", "Invalid path <"+file.getAbsolutePath()+">", JOptionPane.ERROR_MESSAGE,-1,data);
			return;
		}
		
		
		if (file.exists()==false){
			Map data = new HashMap();
			data.put(ReportingConstants.FILE_NAME_KEY, file.getName()); 
			showMessage("Transaction reporting", "File <"+file.getAbsolutePath()+"> doesn't exist", JOptionPane.ERROR_MESSAGE,-1,data);
			return;
		}
		if (file.canRead()==false){
			Map data = new HashMap();
			data.put(ReportingConstants.FILE_NAME_KEY, file.getName()); 
			showMessage("Transaction reporting", "File <"+file.getAbsolutePath()+"> can't read. Access is denied", JOptionPane.ERROR_MESSAGE,-1,data);
			return;
		}
		
		if (filter.accept(file)==false){
			Map data = new HashMap();
			data.put(ReportingConstants.FILE_NAME_KEY, file.getName()); 
			showMessage("Transaction reporting", "Invalid file extension <"+file.getAbsolutePath()+">", JOptionPane.ERROR_MESSAGE,-1,data);
			return;
		}
		
		// Opening and closing a stream catches files that pass canRead but still can't be opened;
		// a failure on close is only printed.
		try {
			FileInputStream is = new FileInputStream(file);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			Map data = new HashMap();
			data.put(ReportingConstants.FILE_NAME_KEY, file.getName()); 
			showMessage("Transaction reporting", "File <"+file.getAbsolutePath()+"> can't read. Access is denied", JOptionPane.ERROR_MESSAGE,-1,data);
			return;
		}
		
		result = JOptionPane.YES_OPTION;

		dispose();
	}

	final void browse() {
		updateFileFromText();
		
		// Starts at the typed file if there is one, otherwise at the remembered directory; if both
		// are null, JFileChooser opens at its default directory.
		final JFileChooser fc = new JFileChooser(file != null ? file : directory);
		fc.setSelectedFile(file);
		
		fc.addChoosableFileFilter(filter);
		fc.setAcceptAllFileFilterUsed(false);
		// This local result shadows the field, so the outcome of the browse dialog never reaches
		// getResult.
		final int result = fc.showDialog(SwingUtilities.getWindowAncestor(this), "Load File");
		if (result == JFileChooser.APPROVE_OPTION) {
			final File f = fc.getSelectedFile();
			fileName.setText((f == null) ? "" : f.toString());
		} else {
			// Cancelling the browse dialog empties the text, and through the document listener
			// that also sets file to null.
			fileName.setText("");
		}
	}

	final void updateFileFromText() {
		final String fileNameText = fileName.getText();
		file = ((fileNameText != null) && (fileNameText.length() != 0)) ? new File(fileNameText)
				: null;
		rememberDirectory();
	}

	/**
	 * A path that is neither an existing directory nor an existing file, such as a typed name not
	 * yet on disk, leaves directory as it was; for an existing file, its parent folder is kept.
	 */
	final void rememberDirectory() {
		if (file != null) {
			if (file.isDirectory())
				directory = file;
			else if (file.isFile())
				directory = file.getParentFile();
		}
	}


	public static void main(String[] args) {
		JFrame frame = new JFrame();
		FileChooser fc = new FileChooser(frame);
		fc.pack();
		fc.setVisible(true);
	}

	

	
}
