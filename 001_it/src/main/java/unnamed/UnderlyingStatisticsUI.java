package unnamed;

import it.brilevik.gatemarket.gui.ui.table.TableDataModel;

/**
 * The underlyings statistics pane.
 */
public class UnderlyingStatisticsUI extends MarketsStatisticsUI {

    public UnderlyingStatisticsUI(TableDataModel model, TableDescriptor descriptor) {
        super(model, descriptor);
    }

    @Override
    public String getType() {
        return MarketStatisticsDataComponent.UNDERLYNGS;
    }
}
