package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JOptionPane;

/**
 * The implementation for the Excel-format file.
 * <p>
 * Performs name validation and user warning for overwrite.
 */
class XlsFileSaver implements FileValidator
{
	/**
	 * Single shared instance, created lazily under the class lock.
	 */
	private static FileValidator singleton;

	private XlsFileSaver()
	{
	}		

	static synchronized FileValidator getInstance()
	{
		if ( singleton == null )
		{
			singleton = new XlsFileSaver();
		}
		return singleton;
	}	

	/**
	 * Process format, validation and user warning for overwrite
	 */	
	@Override
	public boolean validate(File file, Component parent, boolean suppressWarning )
	{	
		boolean ok = true;	
		// correct file name if necessary
		file = withXlsExtension(file);								
		// ask: Do user want to overwrite that existing file?
		if (!suppressWarning && 
				file != null && file.exists() && 
					JOptionPane.showConfirmDialog(parent, "File <" + file.getAbsolutePath() + "> Already Exist.\nOverwrite?", "Warning", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
		{
			ok = false;
		}
		// user ok with overwritting the existing file (suppress warning short cuts this for silent saving).
		if ( ok && file != null && file.exists()) 
		{
			try {
				// check if an existing file can be written to *seamlessly*
				FileOutputStream fos = new FileOutputStream(file, true);
				fos.close();
			}
			catch ( Exception e ) {
				e.printStackTrace();
				String message = e.getMessage();
				// Messages that are null or shorter than 4 characters are replaced with a generic
				// text.
				if ( message==null || message.length()<4 ) {
					message = "File Cannot Be Saved";
				}
				JOptionPane.showMessageDialog(parent, message, ResourceBundleRegistry.getString("ERROR_DIALOG_TITLE"), JOptionPane.ERROR_MESSAGE); 
				ok = false;
			}
		}
		return ok;	
	}

	static File withXlsExtension(File o)
	{
		File newFile = null;
		// Only a name that does not exist and lacks ".xls" is extended, so "a" becomes "a.xls"
		// while an existing "a" is kept.
		if ( o.exists() == false && o.getName().endsWith(".xls")==false) {
			newFile = new File(o.getAbsolutePath()+".xls");
		} else {
			newFile = o;
		}
		return newFile;
	}
}
