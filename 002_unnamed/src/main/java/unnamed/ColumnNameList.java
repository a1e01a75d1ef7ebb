package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Column list with a key-to-position map so indexOf runs by key and not by equality scan.
 */
class ColumnNameList extends ArrayList {
  private Map mapOfColumnIndex = new HashMap();
  private Integer index;
  //The owning table model
  final CombinationTableModel thisCombModel;
  ColumnNameList(CombinationTableModel combModel){
    super();
    this.thisCombModel=combModel;
  }

  public boolean add(Object o) {
    boolean result = super.add(o);
    if (result) {
      // The index stored is the position at add time; removing items other than by clear would
      // leave it stale.
      mapOfColumnIndex.put( ( (ColumnDescriptor) o).getKey(), new Integer(size() - 1));
    }
    return result;
  }

  /**
   *
   * @param o Object from which the key is extracted by ColumnDescriptor.getKey(), or the key itself
   * @return int which is the index in the originally built list
   *
   * Does not take in account the filtering done by the columnsVisible array when
   * that array is not null
   */
  public int indexOf(Object o) {

    if (o instanceof ColumnDescriptor) {
      this.index = (Integer) mapOfColumnIndex.
          get( ( (ColumnDescriptor) o).getKey());
    }
    else { //Try direct
      this.index = (Integer) mapOfColumnIndex.get(o);
    }
    // Accepts a descriptor or a bare key string; an unknown key gives -1.
    return (this.index == null) ? -1 : this.index.intValue();
  }

  public void clear() {
    mapOfColumnIndex.clear();
    super.clear();
  }

}
