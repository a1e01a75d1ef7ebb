package unnamed;

import java.util.Properties;

/** Told of the properties an order depth gives (a full order depth's orders). */
public interface PropertiesListener {

    void applyProperties(Properties properties);
}
