package ui;

import it.brilevik.gatemarket.typedef.defaults.metatype.instances.MetaComboInstance;

import unnamed.InstanceChecker;

/** The editor of a combo customisation: its general table and its items. */
public class DockingContainer extends InstanceEditor {

    public DockingContainer(MetaComboInstance instance, CustomizationsPane customs, InstanceChecker checker) {
        super(instance, customs, checker);
    }

    @Override
    protected MarketTables createInstanceTable() {
        return new MarketTables(this);
    }
}
