package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Keeps one shared instance per key object.
 */
public class ContextRegistry {

    /**
     * Keyed by the frame object, including a null key for the no-argument forms. The map is not
     * synchronized.
     */
    private static Map instances = new HashMap();
    
    public static FrameOptions getInstance(){
        return getInstance(null);
    }
    
    public static FrameOptions getInstance(Object frame){
        FrameOptions instance = find(frame);
        if ( instance == null ){
            instance = create(frame);
        }
        return instance;
    }

    public static FrameOptions getSharedInstance(){
        return getSharedInstance(null);
    }
    
    /**
     * Same lookup-or-create as getInstance: both methods return the same object for the same key.
     */
    public static FrameOptions getSharedInstance(Object frame){
        FrameOptions instance = find(frame);
        if ( instance == null ){
            instance = create(frame);
        }
        return instance;
    }
    
    private static FrameOptions create(Object frame){
        FrameOptions instance = new FrameOptions();
        instances.put(frame, instance);
        return instance;
    }
    
    private static FrameOptions find(Object frame){
        return (FrameOptions)instances.get(frame);
    }
    
}
