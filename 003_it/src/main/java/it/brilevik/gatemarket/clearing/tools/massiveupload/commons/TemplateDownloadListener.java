/*
 * On a mouse click, asks the user where to save a zip template, then copies the template there
 * from a resource path built from the panel's id. The id supplies both the template folder and the
 * suggested file name. Success or failure is reported in a dialog on the panel.
 */
package it.brilevik.gatemarket.clearing.tools.massiveupload.commons;

import it.brilevik.gatemarket.util.ResourceLoader;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

class TemplateDownloadListener extends MouseAdapter {

	final FileUploadPanel form;

	TemplateDownloadListener(FileUploadPanel form) {
		super();
		this.form = form;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// The id must contain an underscore or idParts[1] fails, and parts after the second are
		// ignored; for example, id "sch_tpl" suggests tpl.zip and reads
		// etc/client/massiveuploadschemas/sch/templates/tpl.zip.
		String[] idParts = this.form.id.split("_");
		JFileChooser fileChooser = new JFileChooser();
		FileNameExtensionFilter filter = new FileNameExtensionFilter("Template File (.zip)", "zip");
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setFileFilter(filter);
		fileChooser.setSelectedFile(new File(idParts[1] + ".zip"));
		int userSelection = fileChooser.showSaveDialog(this.form.mainPanel);
		if (userSelection == JFileChooser.APPROVE_OPTION) {
			File fileToCreate = fileChooser.getSelectedFile();
			String filePath = "etc/client/massiveuploadschemas/" + idParts[0] + "/templates/" + idParts[1] + ".zip";
			// A null source is allowed by try-with-resources, which then skips closing it, so the
			// null check below decides the error dialog.
			try (InputStream source = ResourceLoader.getResourceAsStream(filePath)) {
				if (source != null) {
					// An existing file at the chosen location is overwritten.
					Files.copy(source, fileToCreate.toPath(), StandardCopyOption.REPLACE_EXISTING);
					JOptionPane.showMessageDialog(this.form.mainPanel, "Template saved in " + fileToCreate.getPath(),
							"Template Download", JOptionPane.INFORMATION_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(this.form.mainPanel,
							"Download Error: Invalid source file -> " + filePath, "Template Download",
							JOptionPane.ERROR_MESSAGE);
				}
			} catch (IOException e1) {
				JOptionPane.showMessageDialog(this.form.mainPanel, "Download Error: " + e1.getMessage(),
						"Template Download", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

}
