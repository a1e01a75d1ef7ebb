/*
 * A Trade table that differs from its base only by installing a DescriptionFilter when the base
 * class calls initFilter.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

import unnamed.TextSettings;
import unnamed.Trade;
import unnamed.ValueChangeListener2;

public class BulletinBoardTable extends Trade {
    public BulletinBoardTable(ContainerSettings settings,
                              TextSettings textSettings, String tag,
                              ValueChangeListener2 l) {
        super(settings, textSettings, tag, l);
    }

    @Override
    protected void initFilter() {
        filter = new DescriptionFilter();
    }
}
