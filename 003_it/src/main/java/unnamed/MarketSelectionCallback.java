/*
 * Contract the market dialog uses to read preselected ids and report confirm or cancel.
 */
package unnamed;

import java.util.List;

public interface MarketSelectionCallback {
  
  public void onSelected(List ids);
  public void onCancel();
  public List getSelectedIds();
}
