package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.DescriptionController;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The filter controllers of the orders book's description column: a controller a column title, created from its
 * class name; the parameters set for a title (the descriptions and the column) become that controller's filter.
 */
class DescColumnController implements DataCollection {

    private FilterChangeListener owner;
    final ContainerSettings containerSettings;
    final TextSettings textSettings;
    private final Map controllers = new HashMap();
    private final Map filters = new HashMap();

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
            try {
                controllers.put(titles.next(), Class.forName((String) names.next()).newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    public void setParameters(String columnTitle, Object[] parameters) {
        DescriptionController controller = (DescriptionController) controllers.get(columnTitle);
        if (controller != null) {
            filters.put(columnTitle, controller.createFilter(parameters));
        }
    }
}
