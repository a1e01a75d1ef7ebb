/*
 * Contract to load and save Properties by tag, folder and file name, passing a listener with each
 * call, and to close the store.
 */
package unnamed;

import java.util.Properties;

public interface PropertyStore {

    public Properties loadProperties(String tag, String folderPath, String file, MarketDataListener eventListener);

    public void saveProperties(String tag, String folderPath, String file, MarketDataListener eventListener);

    public void close();
}
