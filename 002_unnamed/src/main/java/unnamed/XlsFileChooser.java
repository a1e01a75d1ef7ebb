package unnamed;

import java.io.File;

import javax.swing.JFileChooser;

public class XlsFileChooser extends JFileChooser {

	public XlsFileChooser(){
		super();
	}
	
	@Override
	public File getSelectedFile() {
		super.getSelectedFile().renameTo(new File(super.getSelectedFile().getPath()+".xls"));
		return super.getSelectedFile();
	}

}
