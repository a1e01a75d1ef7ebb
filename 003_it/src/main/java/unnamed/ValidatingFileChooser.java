/*
 * File chooser that consults its FileValidator before approving a selection, passing the stored
 * parent and append flag. It can also turn off shell-folder use whenever the UI is updated.
 */
package unnamed;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 *
 * A FileChooser which can use a FileValidator when the
 * user chooses a file.
 */
final class ValidatingFileChooser extends JFileChooser {
	final FileValidator fileValidator;
	final Component parent;
	final boolean append;
	final boolean useShellFolder;

	ValidatingFileChooser(File defaultDirectory, FileValidator fileSaveValidator,
			Component c, boolean append, boolean useShellFolder) {
		super(defaultDirectory);
		fileValidator = fileSaveValidator;
		parent = c;
		this.append = append;
		this.useShellFolder = useShellFolder;
	}

	@Override
	public void approveSelection() {
		File file = getSelectedFile();
		// A false result returns without calling super, so the selection is not approved and the
		// dialog stays open.
		if (!fileValidator.validate(file, parent, append))
			return;
		super.approveSelection();
	}

	@Override
	public void updateUI() {
		// The property is set before super.updateUI so that the newly installed UI reads it.
		if (!useShellFolder)
			putClientProperty("FileChooser.useShellFolder", Boolean.FALSE);
		super.updateUI();
	}
}
