package unnamed;

import java.io.File;

import javax.swing.JFileChooser;

public class ExcelFileChooser extends JFileChooser {
  public ExcelFileChooser() {
    super();
  }
  
  /**
   * Returns the chooser's selection without touching the file on disk, or null when nothing is
   * selected.
   */
  public File getSelectedFile () {
    return super.getSelectedFile();
  }
}
