package unnamed;

import java.awt.event.ActionListener;

/**
 * Filter panel with only a refresh button.
 */
public class NoFilterPanel 
    extends FilterPanel
{

    public NoFilterPanel(DatedToolPanel f) {
        super(f);
    }

    @Override
    protected ActionListener createRefreshListener() {
        return new NoFilterRefreshListener(this);
    }
    
    @Override
    protected void onEnabledChanged(boolean b) {
        // ignore this in this type of panel
    }

    @Override
    protected void initComponents() {
        // no component will be initialized
    }

    @Override
    public void reset() {
        // no value to reset in this type of panel
    }

    @Override
    public String getMarketId() {
        // Null means no market; isMarketChanged then passes only data without a market id.
        return null;
    }
}
