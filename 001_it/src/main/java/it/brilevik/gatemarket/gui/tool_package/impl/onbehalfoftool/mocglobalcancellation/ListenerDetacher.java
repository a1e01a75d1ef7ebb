package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MarketMakerSelectionListener;

import javax.swing.ButtonGroup;
import javax.swing.event.ChangeListener;

/**
 * Task to detach the member radio buttons from the group and from their change listener,
 * and the selection listeners from the members and trader lists.
 */
class ListenerDetacher implements Runnable {
    /**
     * Takes apart all member-selection wiring in one pass.
     */
    final ButtonGroup group;
    final ChangeListener listener;
    final MarketMakerSelectionListener membersFilter;
    final MarketMakerSelectionListener traderFilter;
    final GlobalCancellationPanel panel;

    ListenerDetacher(GlobalCancellationPanel panel, ButtonGroup group, ChangeListener listener, MarketMakerSelectionListener membersFilter,
                     MarketMakerSelectionListener traderFilter)
    {
        super();
        this.panel = panel;
        this.group = group;
        this.listener = listener;
        this.membersFilter = membersFilter;
        this.traderFilter = traderFilter;
    }

    /**
     * Runs the event of removal.
     */
    @Override
    public void run()
    {
        // Both member radio buttons share one change listener, so each is taken out of the group
        // and then detached from it.
        group.remove(panel.component.radioMembersAll);
        panel.component.radioMembersAll.removeChangeListener(listener);
        group.remove(panel.component.radioMembersSelected);
        panel.component.radioMembersSelected.removeChangeListener(listener);
        // The member and trader lists each drop their own filter listener, so later selections no
        // longer update the panel.
        panel.component.members.removeSelectionListener(membersFilter);
        panel.component.trader.removeSelectionListener(traderFilter);
    }
}
