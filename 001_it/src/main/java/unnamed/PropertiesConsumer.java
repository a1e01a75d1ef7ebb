/*
 * Contract for an object that receives a Properties set through apply.
 */
package unnamed;

import java.util.Properties;

public interface PropertiesConsumer {

    public abstract void apply( Properties prop );

}
