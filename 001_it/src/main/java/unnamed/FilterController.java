package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

import java.util.List;

/**
 * The filter dialog of a table's columns, as a DataCollection: a panel for each column title, of the
 * class named, with its parameters; the owner is told when filters are applied, cancelled or
 * replaced, and the dialog's settings are saved and loaded with the table's.
 */
public class FilterController extends FilterManager implements DataCollection, FilterStateListener {

    private FilterChangeListener owner;

    public FilterController(FilterChangeListener owner, ContainerSettings containerSettings, TextSettings textSettings) {
        super(null, containerSettings, textSettings);
        this.owner = owner;
        addListener(this);
    }

    public void setOwner(FilterChangeListener owner) {
        this.owner = owner;
    }

    public void configure(List columnTitles, List controllerClassNames) {
        createPanels(columnTitles, controllerClassNames);
    }

    public void setParameters(String columnTitle, Object[] parameters) {
        setPanelObjects(columnTitle, parameters);
    }

    public void commitFilters(TableFilter[] filters) {
        owner.onFilterApplied(filters);
    }

    public void revertFilters() {
        owner.onFilterCancelled();
    }

    public void applyFilters(TableFilter[] filters) {
        owner.onFilterReplaced(filters);
    }
}
