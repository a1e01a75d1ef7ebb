package unnamed;

class LoaderHolder {
  
  final ResourceLoader loader;
  
  
  private LoaderHolder(final ResourceLoader loader) {
    this.loader = loader;
  }
}
