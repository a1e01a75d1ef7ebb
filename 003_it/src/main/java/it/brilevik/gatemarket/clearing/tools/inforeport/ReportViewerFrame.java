package it.brilevik.gatemarket.clearing.tools.inforeport;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import unnamed.HoverIconButton;
import unnamed.ResourceBundleRegistry;
import unnamed.ReportPrinter;

/**
 * Frame showing the text of a report, with buttons to print, preview
 * and save it.
 */
public class ReportViewerFrame extends JFrame {

	/**
	 * The text area displaying the report content.
	 */
	protected JTextArea textArea;
	/**
	 * Panel holding the default action buttons.
	 */
	protected JPanel buttonPanel;
	/**
	 * Panel providing hosting for extra buttons if any
	 */
	protected JPanel extraPanel;
	/**
	 * The tool identifier
	 */
	protected String toolId;
	protected HoverIconButton printPreviewButton;
	protected HoverIconButton printViewButton;
	protected JScrollPane scrollPane;
	private HoverIconButton saveButton;



	/**
	 * Constructor
	 * @param report the report to display
	 * @param toolId the tool identifier
	 */
	public ReportViewerFrame(ZippedReport report, String toolId) {
		// Builds the frame: the report is unzipped into the text area, with print, preview and
		// save buttons in the top bar.
		this.toolId = toolId;

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		//make scrolling text area
		textArea = new JTextArea(15, 70);
		textArea.setEditable(false);
		// The text arrives through append(CharSequence). The other append overloads of
		// ReportTextAppender do not write anything.
		report.unzipData(null, new ReportTextAppender(this));
		this.setTitle(report.getFileName());

		//make three buttons
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		printPreviewButton = new HoverIconButton(ClearingConstants.iconSlot3);
		printPreviewButton.setToolTipText(ResourceBundleRegistry.getString("PRINT_PREVIEW"));
		printPreviewButton.addActionListener(new PrintPreviewListener(this));
		buttonPanel.add(printPreviewButton);
		printViewButton = new HoverIconButton(ClearingConstants.iconSlot2);
		printViewButton.setToolTipText(ResourceBundleRegistry.getString("PRINT"));
		printViewButton.addActionListener(new PrintListener(this));
		buttonPanel.add(printViewButton);
		saveButton = new HoverIconButton(ClearingConstants.iconSlot4);
		saveButton.setToolTipText(ResourceBundleRegistry.getString("MSG_TOOLTIP_SAVE_REPORT"));
		saveButton.addActionListener(new SaveReportListener(this));
		buttonPanel.add(saveButton);

		scrollPane = new JScrollPane(textArea);

		//configure the extra panel
		extraPanel = new JPanel();
		extraPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		//make panels.. and combine all
		JPanel barPanel = new JPanel(); //a bar at the top with buttons
		barPanel.setLayout(new BorderLayout());
		barPanel.add(buttonPanel, BorderLayout.WEST);
		barPanel.add(extraPanel, BorderLayout.EAST);
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		getContentPane().add(barPanel, BorderLayout.NORTH);

		pack();
		// Overrides the packed size with a fixed 1000x780 window.
		setSize(1000, 780);
	}

	/**
	 * Print the open report
	 */
	protected void printReport() {
		ReportPrinter dreport = new ReportPrinter(getTitle(), 1);
		dreport.setJobName("");
		if (!dreport.isPrintAvailable() && !dreport.isPreviewAvailable()) {
			JOptionPane.showMessageDialog(ReportViewerFrame.this,
					ResourceBundleRegistry.getString("PRINTING_IS_NOT_AVAILABLE"),
					ResourceBundleRegistry.getString("ERROR"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		dreport.print(textArea);
	}

	/**
	 * Both print methods show an error and stop only when neither printing nor preview is
	 * available.
	 */
	protected void printPreview() {
		ReportPrinter dreport = new ReportPrinter(getTitle(), 1);
		dreport.setJobName("");
		if (!dreport.isPrintAvailable() && !dreport.isPreviewAvailable()) {
			JOptionPane.showMessageDialog(ReportViewerFrame.this,
					ResourceBundleRegistry.getString("PRINTING_IS_NOT_AVAILABLE"),
					ResourceBundleRegistry.getString("ERROR"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		dreport.printPreview(textArea);
	}
	@Override
	public void setVisible(boolean b){
		if (b){
			// Moves the caret to the top, so the view opens at the start of the report rather than
			// the end of the appended text.
			textArea.setCaretPosition(0);
		}
		super.setVisible(b);
	}

	/**
	 * Nothing is written if the dialog is cancelled.
	 */
	final void saveReport() {
		JFileChooser fc = new JFileChooser();
		if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			writeToFile(fc.getSelectedFile());
		}
	}


	/**
	 * Write the report to a selected file
	 * @param outputFile selected output file
	 */
	protected void writeToFile(File outputFile) {
		// Write errors are shown to the user in a dialog, but the caller gets no failure signal.
		try (FileWriter fstream = new FileWriter(outputFile)) {
			fstream.write(getReportText());
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(ReportViewerFrame.this,
					String.valueOf(e.getMessage()),
					ResourceBundleRegistry.getString("ERROR"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	protected String getReportText() {
		return textArea.getText();

	}
}
