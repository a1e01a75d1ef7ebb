package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.util.List;

/**
 * A column's value list filter: its objects are the values that pass, the column and, where given,
 * every value the page offers; a row passes when its column holds one of them. A subclass puts
 * another value list filter in {@link #initFilter()}.
 */
public class Trade extends ColumnFilter {

    protected ValueListFilter filter;

    public Trade(ContainerSettings settings, TextSettings textSettings, String tag, ValueChangeListener2 l) {
        super(settings, textSettings, tag, l);
        resetState();
    }

    protected void initFilter() {
        filter = new ValueListFilter();
    }

    @Override
    protected void resetState() {
        initFilter();
        settingsStore = filter;
    }

    @Override
    protected void createTable(ContainerSettings containerSettings, TextSettings textSettings, String settingsName) {
        tableView = new ValueListPanel(containerSettings, textSettings, settingsName, this);
    }

    /** The filter while it is on, with the values selected on its page; else none. */
    @Override
    public TableFilter getTableModel() {
        if (!isActive())
            return null;
        if (tableView != null)
            filter.setList(((ValueListPanel) tableView).getSelectedValues());
        return filter;
    }

    @Override
    public Object[] getObjects() {
        ValueListPanel page = (ValueListPanel) tableView;
        return new Object[] { page.getSelectedValues(), filter.getName(), page.getAllValues() };
    }

    @Override
    protected void collectSettings(String agent, List settings) {
        TableFactory.appendList(agent, getObjectValues(), settings);
    }

    /** The values that pass, read back from the text that {@link #collectSettings} wrote after its label. */
    @Override
    protected Object loadValue(String key) {
        return TableFactory.parseList(key);
    }
}
