/*
 * Forwards an activated series row to the panel's addSeriesPosition, and completion changes to the
 * panel's action handler.
 */
package unnamed;

import java.util.Map;

class WhatIfSeriesListener implements PositionsListener {
   WhatIfSeriesListener(WhatIfPanel2 panel) {
      this.panel = panel;
   }

   @Override
   public void onRowActivated(Map rowData) {
      panel.addSeriesPosition(rowData);
   }

   @Override
   public void onCompleteChanged(boolean soloSelect) {
      panel.actionHandler.onCompleteChanged(soloSelect);
   }
   
   final WhatIfPanel2 panel;
}
