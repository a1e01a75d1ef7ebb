package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

/**
 * Runnable that clears the state kept for a key.
 */
class ClearColumnKeyTask implements Runnable
{

  /**
   * The key to cleanup.
   */
  final String key;

  /**
   * Outer class instance.
   */
  final GroupableTable owner;

  ClearColumnKeyTask( GroupableTable owner,
                      String key )
  {
    this.owner = owner;
    this.key = key;
  }

  @Override
  public void run()
  {
    // The key is cleared from marks, selection and highlight before it is removed from the model.
    owner.clearKeyMark( key, -1 );
    owner.clearKeySelection( key, -1 );
    owner.clearKeyHighlight( key, -1 );
    ((GroupTableModel) owner.getModel()).removeKey( key );
  }
}
