/*
 * Builds one upload row: a titled panel with a path field, Browse and Upload buttons, and a
 * clickable link label underneath. Each listener receives this panel and reads its package-private
 * fields directly, so those fields are state shared between these classes. Upload starts disabled
 * and is enabled by the path field's document listener once text appears.
 */
package it.brilevik.gatemarket.clearing.tools.massiveupload.commons;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

public class FileUploadPanel {
	UploadActionListener uploadListener;
	protected String title;
	/**
	 * Shown by the file chooser as the error text when a selected file is missing or unreadable.
	 */
	String message;
	protected String id;
	JPanel mainPanel;
	private JLabel linkLabel;
	private JButton browseButton;
	JButton uploadButton;
	JTextField pathField;
	private TemplateDownloadListener linkMouseListener;
	private BrowseListener browseListener;
	private FieldActionListener uploadClickListener;
	protected DocumentListener documentListener;
	
	public FileUploadPanel(String id, String title, String linkText, String error) {
		super();
		this.title = title;
		this.message = error;
		this.id = id;
		
		linkMouseListener = new TemplateDownloadListener(this);
		
		mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createTitledBorder(this.title));
		JPanel tickPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel linkPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pathField = new JTextField();
		pathField.setColumns(30);
		browseButton = new JButton("Browse");
		// The action commands let a shared handler tell rows apart: Browse gets "browse_" plus the
		// id, and Upload gets the bare id.
		browseButton.setActionCommand("browse_" + this.id);
		uploadButton = new JButton("Upload");
		uploadButton.setActionCommand(this.id);
		uploadButton.setEnabled(false);
		
		tickPanel.add(pathField);
		tickPanel.add(Box.createHorizontalStrut(10));
		tickPanel.add(browseButton);
		tickPanel.add(Box.createHorizontalStrut(10));
		tickPanel.add(uploadButton);
		
		
		linkLabel = new JLabel(linkText);
		linkLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
		linkLabel.addMouseListener(linkMouseListener);
		
		linkPanel.add(linkLabel);

		
		mainPanel.add(tickPanel, BorderLayout.CENTER);
		mainPanel.add(linkPanel, BorderLayout.SOUTH);

		browseListener = new BrowseListener(this);
		browseButton.addActionListener(browseListener);
		
		uploadClickListener = new FieldActionListener(this);
		uploadButton.addActionListener(uploadClickListener);
		
		documentListener = new FileFieldListener(this);
		pathField.getDocument().addDocumentListener(documentListener);
		
	}

		public void setUploadListener(UploadActionListener uploadListener) {
			this.uploadListener = uploadListener;
		}


		/**
		 * Detaches every listener this panel registered and drops its component references. Do not
		 * call setEnabled afterwards, because browseButton is null, and getMainPanel then returns
		 * null.
		 */
		public void destroy() {
			browseButton.removeActionListener(browseListener);
			uploadButton.removeActionListener(uploadClickListener);
			pathField.getDocument().removeDocumentListener(documentListener);
			browseButton = null;
			uploadButton = null;
			uploadListener = null;
			uploadClickListener = null;
			documentListener = null;
			linkLabel.removeMouseListener(linkMouseListener);
			linkLabel = null;
			linkMouseListener = null;
			mainPanel = null;
		}

		/**
		 * @return the mainPanel
		 */
		public JPanel getMainPanel() {
			return mainPanel;
		}

		public void setEnabled(boolean enabled) {
			browseButton.setEnabled(enabled);
			// Clearing any text fires the document listener, which disables Upload; the Upload
			// button itself is not toggled here.
			pathField.setText("");
			pathField.setEnabled(enabled);
		}


		
}
