/*
 * Holds the string keys and short status codes used by the toolbar status tool. It maps each code
 * to an icon and a label, both loaded once in the static initializer, and turns status strings
 * from the server into codes. It also names service groups by numeric group code, folding codes
 * 2100 and 2300 into one combined group.
 */
package it.brilevik.gatemarket.clearing.tools.toolbarstatus;

import it.brilevik.gatemarket.gui.util.ResourceLoader;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

import unnamed.ResourceBundleRegistry;

public class ToolbarStatusCodes {

   // ==================== MESSAGE STATUS KEYS ====================
   public static final String CONNECTION_DOWN_KEY = "CONNECTION_DOWN";
   public static final String CONNECTION_UP_KEY = "CONNECTION_UP";
   public static final String CONNECTION_WARNING_KEY = "CONNECTION_WARNING";
   public static final String CONNECTION_CRASH_KEY = "CONNECTION_CRASH";
   public static final String STATUS_KEY = "Status";
   public static final String MARKET_KEY = "Market";
   public static final String SERVER_KEY = "Server";
   public static final String SERVICE_ID_KEY = "ServiceID";
   private static final String SERVICE_NAME_KEY = "ServiceName";
   public static final String GK_SERVER_DOWN_KEY = "GK_SERVER_DOWN";
   // =============================================================
   
   // ==================== HASH MAPS =============================
   public static final Map ICONS_BY_CODE;
   public static final Map LABELS_BY_CODE;
   
   // ==================== CONNECTION STATUS CODES ====================
   public static final short STATUS_OFF = 0;
   public static final short STATUS_OK = 1;
   public static final short STATUS_DOWN = 2;
   public static final short STATUS_WARNING = 3;
   
   /**
    * Initialised at its declaration, which comes before the static block in the text, so the map
    * already exists when the block fills it.
    */
   static Map GROUP_NAMES = new HashMap();
   protected static final String CCG_GROUP_CODE = "2100.2300";
   
   // =================== CONSTANT STATIC INIT ===================
   // Static initialization block for constants
   static {
      GROUP_NAMES.put("2000", ResourceBundleRegistry.getString("RISK_MANAGMENT"));
      GROUP_NAMES.put("2200", ResourceBundleRegistry.getString("REPORTS"));
      GROUP_NAMES.put("2400", ResourceBundleRegistry.getString("REAL_TIME"));
      GROUP_NAMES.put("2100", ResourceBundleRegistry.getString("CC&G"));
      GROUP_NAMES.put("2300", ResourceBundleRegistry.getString("CC&G"));
      GROUP_NAMES.put("2500", ResourceBundleRegistry.getString("SAIL"));
      // The two single codes and the combined code all map to the same CC&G label, so a name is
      // found whether or not the code has gone through normalizeGroupCode.
      GROUP_NAMES.put("2100.2300",ResourceBundleRegistry.getString("CC&G"));

      ICONS_BY_CODE = new HashMap();
      ICONS_BY_CODE.put(new Short(ToolbarStatusCodes.STATUS_OFF), (Icon)ResourceLoader.getProperty(null, "gif_CONNECTION_OFF"));
      ICONS_BY_CODE.put(new Short(ToolbarStatusCodes.STATUS_OK), (Icon)ResourceLoader.getProperty(null, "gif_CONNECTION_OK"));
      ICONS_BY_CODE.put(new Short(ToolbarStatusCodes.STATUS_DOWN), (Icon)ResourceLoader.getProperty(null, "gif_CONNECTION_DOWN"));
      ICONS_BY_CODE.put(new Short(ToolbarStatusCodes.STATUS_WARNING), (Icon)ResourceLoader.getProperty(null, "gif_CONNECTION_WRN"));
      
      LABELS_BY_CODE = new HashMap();
      LABELS_BY_CODE.put(new Short(ToolbarStatusCodes.STATUS_OFF), ResourceBundleRegistry.getString("CONNECTION_OFF"));
      LABELS_BY_CODE.put(new Short(ToolbarStatusCodes.STATUS_OK), ResourceBundleRegistry.getString("CONNECTION_OK"));
      LABELS_BY_CODE.put(new Short(ToolbarStatusCodes.STATUS_DOWN), ResourceBundleRegistry.getString("CONNECTION_DOWN"));
      LABELS_BY_CODE.put(new Short(ToolbarStatusCodes.STATUS_WARNING), ResourceBundleRegistry.getString("CONNECTION_WRN"));
   }
   
   public static Icon getIcon(short status) {
      return (Icon)ICONS_BY_CODE.get(new Short(status));
   }

   /**
    * Unlike getIcon, takes the boxed Short directly; an unknown code returns null.
    */
   public static String getLabel(Short status) {
      return (String)LABELS_BY_CODE.get(status);
   }
   
   /**
    * Maps a status string to a code: CONNECTION_UP gives 1 (STATUS_OK); CONNECTION_CRASH,
    * GK_SERVER_DOWN and CONNECTION_DOWN give 2 (STATUS_DOWN); CONNECTION_WARNING gives 3; any
    * other string gives 0 (STATUS_OFF). A null argument throws NullPointerException from the
    * string switch.
    */
   public static short toStatusCode(String fld) {
      switch(fld) {
         case "CONNECTION_UP":
            return 1;
         case "CONNECTION_CRASH":
         case "GK_SERVER_DOWN":
         case "CONNECTION_DOWN":
            return 2;
         case "CONNECTION_WARNING":
            return 3;
         default:
            return 0;
      }
   }

   /**
    * Folds 2100 and 2300 into CCG_GROUP_CODE so both count as one group; any other code, including
    * null, comes back unchanged.
    */
   static String normalizeGroupCode(String code) {
      if (("2100".equals(code)) || ("2300".equals(code))) {
         return "2100.2300";
      }
      return code;
   }

   /**
    * Falls back to the code itself when no name is registered; for example, "9999" returns "9999".
    */
   static String getGroupName(String code) {
      String name = (String)GROUP_NAMES.get(code);
      return name != null ? name : code;
   }
}
