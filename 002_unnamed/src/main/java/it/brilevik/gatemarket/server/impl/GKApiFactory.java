/*
 * Lazily creates one shared GKApi. The first successful getApi reads the setup file path from
 * start properties, builds and initializes the API, then caches it for all later calls;
 * synchronization keeps concurrent first calls from initializing twice.
 */
package it.brilevik.gatemarket.server.impl;

import it.brilevik.gatemarket.api.extra.java.JApiFactory;
import it.brilevik.gatemarket.api.japi.GKApi;
import it.brilevik.gatemarket.api.japi.GK_Reply_t;
import it.brilevik.gatemarket.main.StartProperties;
import it.brilevik.gatemarket.server.util.GKApiException;

public class GKApiFactory {

  private static GKApi api = null;

  public static synchronized GKApi getApi() throws GKApiException {
    if (api == null) {
        String setupFile =  StartProperties.get("gkapi.setup.file");
        if (setupFile == null) {
            throw new RuntimeException("Missing property: 'gkapi.setup.file'");
        }
      // Create an instance of the API.
      api = new JApiFactory().getApi();
      // Initialize the API with the setup file.
      int apiAnswer = api.initialize(setupFile);
      // A non-zero reply clears the cache so the next call retries; the same code also selects the
      // message text.
      if (apiAnswer != 0) {
        // something goes wrong
        api = null;
        throw new GKApiException(apiAnswer,"GKApi init fail - "+GK_Reply_t.message[apiAnswer]+"\n");
      }
    }
    return api;
  }

}
