/*
 * Creates and initializes one shared ApiFunctions instance on first use, under a class lock, from
 * the setup file named by the gkapi.setup.file property. A missing property throws a
 * RuntimeException.
 */
package unnamed;

import it.brilevik.gatemarket.main.PropertyStore;
import it.brilevik.gatemarket.server.util.CodedException;

public class GkApiHolder {
    private static ApiFunctions gkApi;

    public static synchronized ApiFunctions getGkApi() throws CodedException {
        int dwRc;
        String path;

        if (gkApi == null) {

            path = PropertyStore.get("gkapi.setup.file");
            if (path == null) {
                throw new RuntimeException(
                        "Missing property: 'gkapi.setup.file'");
            }
            gkApi = new LazyDwProvider().getDw();

            dwRc = gkApi.initialize(path);
            // A nonzero code discards the instance so the next call starts over, and it is thrown
            // as a CodedException that names the code.
            if (dwRc != 0) {
                gkApi = null;
                throw new CodedException(dwRc, "GKApi init fail - "
                        + ApiErrorCode.NAMES[dwRc] + "\n");
            }

        }
        return gkApi;

    }

}
