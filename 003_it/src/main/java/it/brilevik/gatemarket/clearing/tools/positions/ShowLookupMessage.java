/*
 * Brings the tool frame up on the tab that matches a looked-up code.
 */
package it.brilevik.gatemarket.clearing.tools.positions;

import unnamed.ResourceBundleRegistry;

class ShowLookupMessage implements Runnable {
    final String marketCode;
    final HandleServerMessage handler;
    ShowLookupMessage(HandleServerMessage param1, String param2) {
        handler = param1;
        marketCode = param2;
    }
        @Override
    public void run() {
            String titleKey = handler.tool.tabTitleKey(marketCode);
                                   
            // An empty key means no tab matches, so nothing is shown. tabTitleKey must not return
            // null, because isEmpty would then throw.
            if(!titleKey.isEmpty()){
                // The frame is shown before the tab is picked by its localised title.
                handler.tool.showFrame();
                handler.tool.positionsToolFrame.selectTabByTitle(ResourceBundleRegistry.getString(handler.tool.getToolUnit().getToolId(), titleKey));
            }
        }
}
