/*
 * A JFileChooser that appends .xls to any selected file whose name lacks that suffix, checked
 * ignoring case; a null selection is returned as is.
 */
package unnamed;

import java.io.File;

import javax.swing.JFileChooser;

public class XlsFileChooser extends JFileChooser {

	public XlsFileChooser(){
		super();
	}
	
	@Override
	public File getSelectedFile() {
		File file = super.getSelectedFile();
		if (file == null || file.getName().toLowerCase().endsWith(".xls")) {
			return file;
		}
		return new File(file.getPath()+".xls");
	}

}
