/*
 * Pairs a title with a list of toggle buttons; GlobalCancellationPanel2 renders each group as one
 * bordered column.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

import java.util.List;

public class ToggleGroup {
    public ToggleGroup(String name, List alist){
        this.toggleButtons = alist;
        this.name = name;
    }
    public List toggleButtons;
    public String name;
}
