package unnamed;

import java.io.File;

import javax.swing.JFileChooser;

public class ExcelFileChooser extends JFileChooser {
  public ExcelFileChooser() {
    super();
  }
  
  /**
   * Each call renames the chosen file on disk by appending ".xls", then returns the chooser's
   * selection.
   */
  public File getSelectedFile () {
    super.getSelectedFile().renameTo(new File(super.getSelectedFile().getPath() + ".xls"));
    return super.getSelectedFile();
  }
}
