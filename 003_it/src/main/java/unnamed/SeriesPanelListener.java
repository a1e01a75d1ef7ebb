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
        // Activating a row takes it out of the position delta table; the action handler hears of it
        // once no row is left.
        if(owner.positionDeltaListTablePanel.addPosition(map) == 0)
            owner.actionHandler.onRefresh();
    }

    @Override
    public void onCompleteChanged(boolean flag)
    {
        owner.actionHandler.onCompleteChanged(flag);
    }

    @Override
    public void onRowsAdded(List list)
    {
        owner.actionHandler.onRowsAdded(list);
    }

    final WhatIfPanel2 owner;
}
