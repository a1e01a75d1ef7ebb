package it.brilevik.gatemarket.gui.ui.numericFormattedTextField;

public interface ValueChangeListener {
   
   /**
    * Called by notifyValueChanged for each registered listener; null strings are passed as "".
    */
   public void onValueChanged( TPFormattedTextField cf // emitter
   ,  String newViewVal // new viewing value
   ,  String newEngVal // new engine value
   , String oldUnformattedValue
   , String oldFormattedValue
   );
    
}
