/*
 * List data event that also carries the StgyClass an item held before the change, alongside
 * ListDataEvent's type and index range.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import javax.swing.event.ListDataEvent;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;

public class ItemChangeEvent extends ListDataEvent
{
  private StgyClass oldStgyClass;
  
  public ItemChangeEvent(Object source, int type, int index0, int index1, StgyClass oldSc){
    
    super(source, type, index0, index1);
    this.oldStgyClass = oldSc;
  } // ItemChangeEvent
  
  /**
   * Returns the StgyClass passed to the constructor unchanged, which may be null.
   */
  public StgyClass getOldStgyClass() {
    
    return this.oldStgyClass;
  } // getOldStgyClass
} // ItemChangeEvent
