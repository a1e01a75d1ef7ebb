package unnamed;

import javax.swing.event.ListDataEvent;

/** evento necessario per gestire il cambiamento del nome della classe di una strategia **/

public class OldStgyClassEvent extends ListDataEvent {

   /**
    * The strategy class as it was before the change, so listeners can match the old entry.
    */
   private StgyClass oldStgyClass;

   public OldStgyClassEvent(Object source, int type,int index0, int index1, StgyClass oldStgyClass){
      super(source,type,index0,index1);
      this.oldStgyClass = oldStgyClass;
   }

   public StgyClass getOldStgyClass(){
      return oldStgyClass;
   }

}
