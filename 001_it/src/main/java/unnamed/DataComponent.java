/*
 * Base for components bound to a session channel. Each instance gets an ID made of its name, a dot
 * and a counter shared by all instances, and writes that ID onto its ToolIdentifier under
 * KEY_DATA_COMPONENT. One MarketService is held statically for all instances.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;

public class DataComponent extends NullVisitor {

   protected String dataComponentID;
   public SessionChannel listener;
   public static MarketService service;
   private static long dataComponentCounter = 0;
   public static final String KEY_DATA_COMPONENT = "DTCMP";
   private String dataComponentName;
   public ToolIdentifier unit;

   public DataComponent(String dataComponentName, SessionChannel listener, ToolIdentifier unit){
      this.listener = listener;
      this.unit=unit;
      // The counter starts at 0 and is incremented under a lock. For example, the first two
      // components named Book get Book.0 and Book.1.
      dataComponentID = new StringBuffer().append(dataComponentName)
         .append('.').append(nextDataComponentId()).toString();
      this.dataComponentName = dataComponentName;
      unit.setProperty(KEY_DATA_COMPONENT, dataComponentID);
   }

   public String getDataComponentID() {
      return dataComponentID;
   }

   public String getDataComponentName(){
      return dataComponentName;
   }

   public static synchronized void setService(MarketService service){
      // The first non-null service is kept and later calls are ignored. Passing null leaves the
      // field free to be set later.
      if (DataComponent.service==null) DataComponent.service=service;
   }

   public static synchronized MarketService getService(){
      return DataComponent.service;
   }

   private static synchronized long nextDataComponentId(){
      return dataComponentCounter++;
   }

   public void detachListener(){
      this.listener = null;
   }

   public SessionChannel getListener(){
      return this.listener;
   }

   public ToolIdentifier getUnit() {
      return this.unit;
   }
}
