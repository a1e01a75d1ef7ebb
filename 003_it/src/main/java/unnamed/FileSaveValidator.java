/*
 * Singleton FileValidator used before saving. It may ask whether to overwrite an existing file,
 * then checks that an existing file can be opened for appending, reporting any failure in an error
 * dialog. Setting errorsOnly to true skips the overwrite question.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JOptionPane;

/**
 *
 * This class provides a global FileValidator that
 * checks if the file can be saved.
 */
class FileSaveValidator implements FileValidator {

	private static FileValidator instance;

	private FileSaveValidator() {
		super();
	}

	/**
	 * Creates the single instance on first use; synchronized so concurrent first calls share one
	 * object.
	 */
	synchronized static FileValidator getInstance() {
		if (instance == null)
			instance = new FileSaveValidator();
		return instance;
	}

	@Override
	public boolean validate(File f, Component parent, boolean errorsOnly) {
		boolean valid = true;
		File file = normalizeFile(f);
		// Only existing files prompt; any answer other than Yes makes the result false and skips
		// the write check.
		if (!errorsOnly && file != null && file.exists()) {
			int ret = JOptionPane.showConfirmDialog(parent,
					"File <" + file.getAbsolutePath() + "> Already Exist.\n"
							+ "Overwrite?", "Warning",
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (ret != JOptionPane.YES_OPTION)
				valid = false;
		}
		if (valid && file != null && file.exists()) {
			try {
				// Opening in append mode tests writability without truncating the existing
				// content; the stream is closed at once.
				FileOutputStream fos = new FileOutputStream(file, true);
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
				String msg = e.getMessage();
				// Messages shorter than four characters are replaced by a generic text; a null
				// message is passed on unchanged.
				if (msg != null && msg.length() < 4)
					msg = "File Cannot Be Saved";
				JOptionPane.showMessageDialog(parent, msg,
						ResourceBundleRegistry.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
				valid = false;
			}
		}
		return valid;
	}

	static File normalizeFile(File f) {
		File file = null;
		if (!f.exists() && !f.getName().endsWith("")) //$NON-NLS-1$
			file = new File(f.getAbsolutePath() + ""); //$NON-NLS-1$
		else
			file = f;
		return file;
	}

}
