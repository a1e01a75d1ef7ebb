/*
 * Runs the trade file dialog and turns the chosen file into a map through OTCFileExtractor,
 * reporting failures in a message box. Extra results come back through one-element arrays that the
 * caller allocates. The last folder used is kept in a static field shared by every call. A null
 * map means the user cancelled or the file could not be read.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Utility class used to single-sourced file loading code. This is the
 * static class that launches file chooser, parses file and returns
 * the appropriate map.
 */
public class TradeFileLoader {
  public static final char CARRIAGE_RETURN = (char) 0x0d;
  public static final char LINE_FEED = (char) 0x0a;
  public static String lastDirectory = null;

  public static Map loadFile(Component parent, List markets,
                             ToolIdentifier tid, Market[] market, Map outDefs,
                             File[] file, String[] marketName,
                             String[] format) {

    // A remembered folder that no longer exists is dropped, so the chooser falls back to its
    // default folder.
    if ( (lastDirectory != null) && !(new File(lastDirectory)).exists())
      lastDirectory = null;

    TradeFileChooser cd = new TradeFileChooser(lastDirectory, markets, tid);

    int status = cd.showOpenDialog(parent);
    if (status != JFileChooser.APPROVE_OPTION)
      return null;
    File datafile = cd.getSelectedFile();
    if (datafile == null)
      return null;
    // Each output array needs at least one slot. marketName[0] receives the field separator and
    // format[0] the text qualifier.
    market[0] = cd.getSelectedMarket();
    file[0] = datafile;
    String fs = cd.getFieldSeparator();
    String ts = cd.getTextSeparator();
    marketName[0] = fs;
    format[0] = ts;
    lastDirectory = datafile.getParent();

    return parseFile(datafile, fs, ts, outDefs, parent, tid);

  }

  /**
   * An IOException shows the FILESTORE_ERR_FILE text for the file name followed by the exception's
   * message; a FileLoadException shows its own message. Both cases print the stack trace and
   * return null.
   */
  public static Map parseFile(File f, String fs, String ts, Map outDefs,
                              Component parent, ToolIdentifier tid) {
    try {
      return OTCFileExtractor.extract(f, fs, ts, outDefs);
    }
    catch (IOException e) {
      e.printStackTrace();
      JOptionPane.showMessageDialog(parent,
                                    ToolInstance.getI18NString(tid,
          "FILESTORE_ERR_FILE", new String[] {f.getName()}) +
                                    e.getLocalizedMessage(),
                                    ToolInstance.getI18NString(tid,
          "ERROR"), JOptionPane.ERROR_MESSAGE);
      return null;
    }
    catch (FileLoadException e) {
      e.printStackTrace();
      JOptionPane.showMessageDialog(parent,
                                    e.getMessage(),
                                    ToolInstance.getI18NString(tid, "ERROR"),
                                    JOptionPane.ERROR_MESSAGE);
      return null;
    }

  }

  /**
   * Opens the dialog with no parent and an empty market list, then prints the resulting map.
   */
  public static void main(String[] args) {
    Market[] mkt = new Market[1];
    File[] file = new File[1];
    Map outDefs = new HashMap();
    String[] marketName = new String[1];
    String[] format = new String[1];

    List markets = new ArrayList();
    ToolIdentifier tid = new ToolIdentifier();
    Map m = TradeFileLoader.loadFile(null, markets, tid, mkt, outDefs, file,
                                     marketName, format);
    System.out.println(m);
  }
}
