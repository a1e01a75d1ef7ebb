package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The filter controllers of the orders book's description column: a column filter a column title,
 * created from its class name with the table's settings; the parameters set for a title are that
 * filter's objects, and a committed change on a filter's page gives the owner the filters that are on.
 */
class DescColumnController implements DataCollection, ValueChangeListener2 {

    private FilterChangeListener owner;
    final ContainerSettings containerSettings;
    final TextSettings textSettings;
    private final Map controllers = new LinkedHashMap();

    DescColumnController(FilterChangeListener owner, ContainerSettings containerSettings, TextSettings textSettings) {
        this.owner = owner;
        this.containerSettings = containerSettings;
        this.textSettings = textSettings;
    }

    public void setOwner(FilterChangeListener owner) {
        this.owner = owner;
    }

    public void configure(List columnTitles, List controllerClassNames) {
        Iterator names = controllerClassNames.iterator();
        for (Iterator titles = columnTitles.iterator(); titles.hasNext() && names.hasNext();) {
            String title = (String) titles.next();
            try {
                controllers.put(title, Class.forName((String) names.next())
                        .getConstructor(ContainerSettings.class, TextSettings.class, String.class, ValueChangeListener2.class)
                        .newInstance(containerSettings, textSettings, title, this));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    public void setParameters(String columnTitle, Object[] parameters) {
        ColumnFilter controller = (ColumnFilter) controllers.get(columnTitle);
        if (controller != null) {
            controller.applyObjects(parameters);
        }
    }

    /** The filters of the columns whose filter is on. */
    TableFilter[] getFilters() {
        List filters = new ArrayList();
        for (Iterator i = controllers.values().iterator(); i.hasNext();) {
            TableFilter filter = ((ColumnFilter) i.next()).getTableModel();
            if (filter != null)
                filters.add(filter);
        }
        return (TableFilter[]) filters.toArray(new TableFilter[filters.size()]);
    }

    public void onValueChanged(String key, boolean commit) {
        if (commit)
            owner.onFilterReplaced(getFilters());
    }
}
