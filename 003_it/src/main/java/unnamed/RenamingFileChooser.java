/*
 * File chooser whose getSelectedFile first calls renameTo on any selected file, then returns that
 * selection.
 */
package unnamed;

import java.io.File;

import javax.swing.JFileChooser;

public class RenamingFileChooser extends JFileChooser {

	public RenamingFileChooser() {
		super();
	}

	@Override
	public File getSelectedFile() {
		if (super.getSelectedFile() != null)
			super.getSelectedFile().renameTo(new File(super.getSelectedFile().getPath() + ""));
		return super.getSelectedFile();
	}

}
