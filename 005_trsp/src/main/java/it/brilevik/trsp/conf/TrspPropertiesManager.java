package it.brilevik.trsp.conf;

import it.brilevik.trsp.common.TrspProperties;

import java.util.HashMap;
import java.util.Map;

/** Keeps one shared instance per key object.
 */
public class TrspPropertiesManager {

    /**
     * Keyed by the application key, including a null key for the no-argument forms. The map is not
     * synchronized.
     */
    private static Map instances = new HashMap();
    
    public static TrspProperties getRuntimeTrspProperties(){
        return getRuntimeTrspProperties(null);
    }
    
    public static TrspProperties getRuntimeTrspProperties(Object frame){
        TrspProperties instance = find(frame);
        if ( instance == null ){
            instance = create(frame);
        }
        return instance;
    }

    public static TrspProperties createTrspProperties(){
        return createTrspProperties(null);
    }
    
    /**
     * Same lookup-or-create as getRuntimeTrspProperties: both methods return the same object for the same key.
     */
    public static TrspProperties createTrspProperties(Object frame){
        TrspProperties instance = find(frame);
        if ( instance == null ){
            instance = create(frame);
        }
        return instance;
    }
    
    private static TrspProperties create(Object frame){
        TrspProperties instance = new TrspProperties();
        instances.put(frame, instance);
        return instance;
    }
    
    private static TrspProperties find(Object frame){
        return (TrspProperties)instances.get(frame);
    }
    
}
