/*
 * Holds one ResourceLoader; its only constructor is private, so only this class can create
 * instances.
 */
package unnamed;

import it.brilevik.gatemarket.util.ResourceLoader;

class LoaderHolder {
  
  final ResourceLoader loader;
  
  
  private LoaderHolder(final ResourceLoader loader) {
    this.loader = loader;
  }
}
