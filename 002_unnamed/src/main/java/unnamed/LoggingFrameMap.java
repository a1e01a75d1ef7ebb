/*
 * HashMap for one desk's frames that logs each put, remove and get with the desk's row and column,
 * the frame's serial number and its title. Logs go to AppLogger and to standard output.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.logger.AppLogger;

import java.util.HashMap;
import java.util.logging.Level;

class LoggingFrameMap extends HashMap {

   private int row;
   private int col;
   final DeskManager deskManager;

   public LoggingFrameMap(DeskManager deskManager, int row, int col) {
	   super(); 
	   this.deskManager=deskManager;
      this.row = row;
      this.col = col;
   }

   /**
    * Keys must be ToolFrames: any other key fails the cast, and a null key fails in logAccess
    * before the map is touched.
    */
   public Object put(Object key, Object value) {
      logAccess("adding  ", (ToolFrame) key);
      return super.put(key, value);
   }

   public Object remove(Object key) {
      logAccess("removing ", (ToolFrame) key);
      return super.remove(key);
   }

   public Object get(Object key) {
      logAccess("getting ", (ToolFrame) key);
      return super.get(key);
   }

   private void logAccess(String prefix, ToolFrame f) {
      StringBuffer buf = new StringBuffer();
      buf.append(prefix).append(" [").append(row).append(",").append(col)
            .append("] ").append(f.getToolFrameSerialNumber()).append(
                  "\t").append(f.getTitle());
      AppLogger.log(DeskManager.DESK, Level.CONFIG, buf.toString() + "\n");
      System.out.println(buf.toString());
   }
}
