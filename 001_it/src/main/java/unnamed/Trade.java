package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

/**
 * A column's value list filter whose filter a subclass picks in {@link #initFilter()}: its objects
 * are the values that pass and the column; a row passes when its filter accepts it.
 */
public class Trade extends ListColumnComponent {

    protected ValueListFilter filter;

    public Trade(ContainerSettings settings, TextSettings textSettings, String tag, ValueChangeListener2 l) {
        super(settings, textSettings, tag, l);
    }

    protected void initFilter() {
        filter = new ValueListFilter();
    }

    @Override
    protected void resetState() {
        initFilter();
        settingsStore = filter;
    }
}
