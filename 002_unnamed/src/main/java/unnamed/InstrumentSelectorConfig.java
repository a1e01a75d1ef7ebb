package unnamed;

import java.util.List;

/**
 * Tool settings passed when the dictionary dialog is built: identity, service, acronym and display
 * flags.
 */
public class InstrumentSelectorConfig {

    String toolName;
    String toolID;
    MarketService service;
    String acr;
    boolean viewOnlyMarketInstrument;
    boolean hideEmptyColumn;
    boolean showAllRows;
    List list;
    Object idTree;

    /**
     * Parameter order differs from field order; callers must match this signature exactly.
     */
    public InstrumentSelectorConfig(MarketService service, String acr, String toolID, String toolName, boolean hideEmptyColumn, Object idTree, List list, boolean showAllRows, boolean viewOnlyMarketInstrument) {
        this.service = service;
        this.acr = acr;
        this.toolID = toolID;
        this.toolName = toolName;
        this.hideEmptyColumn = hideEmptyColumn;
        this.idTree = idTree;
        this.list = list;

        this.showAllRows = showAllRows;

        this.viewOnlyMarketInstrument = viewOnlyMarketInstrument;
    }

    public MarketService getService() {
        return this.service;
    }

    public String getAcronym() {
        return this.acr;
    }

    public String getToolId() {
        return this.toolID;
    }

    public String getToolName() {
        return this.toolName;
    }

    public boolean isHideEmptyColumn() {
        return this.hideEmptyColumn;
    }

    public Object getIdTree() {
        return idTree;
    }

    public List getList() {
        return list;
    }

    public boolean isShowAllRows() {
        return this.showAllRows;
    }

    public boolean isViewOnlyMarketInstrument() {
        return this.viewOnlyMarketInstrument;
    }

}
