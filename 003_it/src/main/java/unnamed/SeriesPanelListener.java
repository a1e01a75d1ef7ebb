package unnamed;

import java.util.List;
import java.util.Map;

class SeriesPanelListener
    implements PositionsListener
{

    SeriesPanelListener(WhatIfPanel2 whatifpanel2)
    {
        owner = whatifpanel2;
    }

    @Override
    public void onRowActivated(Map map)
    {
        // Only activating the first row of the position delta table reaches the action handler;
        // every other row is ignored here.
        if(owner.positionDeltaListTablePanel.getRowIndex(map) == 0)
            owner.actionHandler.onFirstRowSelected();
    }

    @Override
    public void onCompleteChanged(boolean flag)
    {
        owner.actionHandler.setComplete(flag);
    }

    @Override
    public void onRowsAdded(List list)
    {
        owner.actionHandler.addRows(list);
    }

    final WhatIfPanel2 owner;
}
