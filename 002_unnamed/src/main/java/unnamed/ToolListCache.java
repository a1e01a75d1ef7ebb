/*
 * Lazily built shared default tool list, returned for every user until clean discards it; the next
 * get then builds a fresh one.
 */
package unnamed;

public class ToolListCache {
    private static DefaultToolList sharedInstance = null;

    public static ReportFieldsValidator get( String user){ return getSharedInstance();}

    private static ReportFieldsValidator getSharedInstance() {
        if ( sharedInstance == null ) sharedInstance = new DefaultToolList();
        return sharedInstance;
    }

    public static void clean(){
        sharedInstance = null;
    }
}
