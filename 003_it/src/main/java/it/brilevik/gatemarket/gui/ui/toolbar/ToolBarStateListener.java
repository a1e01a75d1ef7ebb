package it.brilevik.gatemarket.gui.ui.toolbar;

// listener per i cambiamenti di stato delle toolbar
public interface ToolBarStateListener {
  /**
   * Called for each "add" or "visibility" event.
   */
  void onToolBarEvent(ToolBarEvent e);
}
