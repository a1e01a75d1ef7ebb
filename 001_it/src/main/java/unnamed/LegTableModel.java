package unnamed;

import it.brilevik.gatemarket.util.Market;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The strategy order panel's rows (ComboLeg), one a leg of the strategy, in the panel's columns. A leg's expiry and
 * strike are picked on the leg that is their group's master (Strategy.matchesLegKey) and go to the legs that take
 * them. A row whose values name an instrument gets it as its leg: refused where another row has that leg, else
 * subscribed in place of the row's former leg.
 */
class LegTableModel extends AbstractTableModel {

    final StrategyOrderPanel panel;
    List rows = new ArrayList();

    LegTableModel(StrategyOrderPanel panel) {
        this.panel = panel;
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return StrategyOrderPanel.columns.length;
    }

    public String getColumnName(int column) {
        return StrategyOrderPanel.columns[column];
    }

    public Class getColumnClass(int column) {
        return StrategyOrderPanel.classes[column];
    }

    public boolean isCellEditable(int row, int column) {
        if (!StrategyOrderPanel.canEdit[column])
            return false;
        ComboLeg comboLeg = (ComboLeg) rows.get(row);
        if (column == StrategyOrderPanel.COLUMN_EXPIRE_DATE)
            return comboLeg.strategyLeg.getStrategy().matchesLegKey(comboLeg.index, Strategy.EXP_DATE_KEY);
        if (column == StrategyOrderPanel.COLUMN_STRIKE)
            return comboLeg.strategyLeg.getStrategy().matchesLegKey(comboLeg.index, Strategy.STRIKE_KEY);
        return true;
    }

    public Object getValueAt(int row, int column) {
        return ((ComboLeg) rows.get(row)).getValue(column);
    }

    public void setValueAt(Object value, int row, int column) {
        ComboLeg comboLeg = (ComboLeg) rows.get(row);
        comboLeg.setValue(value, column);
        for (int i = 0; i < rows.size(); i++) {
            ComboLeg other = (ComboLeg) rows.get(i);
            if (other != comboLeg && (column == StrategyOrderPanel.COLUMN_EXPIRE_DATE && other.strategyLeg.getExpDateMasterLeg() == comboLeg.index
                    || column == StrategyOrderPanel.COLUMN_STRIKE && other.strategyLeg.getStrikeMasterLeg() == comboLeg.index)) {
                other.setValue(value, column);
                resolve(other, i, column);
            }
        }
        resolve(comboLeg, row, column);
        fireTableRowsUpdated(0, rows.size() - 1);
    }

    private void resolve(ComboLeg comboLeg, int row, int column) {
        OrderSide resolved = comboLeg.resolveLeg((Market) panel.markets.getSelectedItem());
        OrderSide former = comboLeg.getLeg();
        if (resolved == null ? former == null : resolved.equals(former))
            return;
        if (resolved != null && panel.rejectDuplicate(row, column, resolved))
            return;
        if (former != null)
            panel.updateSubscription(former.getMarket(), former.getSide(), former.getId(), false);
        comboLeg.setLeg(resolved);
        if (resolved != null)
            panel.updateSubscription(resolved.getMarket(), resolved.getSide(), resolved.getId(), true);
        panel.fireLegUpdated(resolved, row);
    }

    /** The legs the rows name so far. */
    List getRows() {
        List legs = new ArrayList();
        for (int i = 0; i < rows.size(); i++) {
            OrderSide leg = ((ComboLeg) rows.get(i)).getLeg();
            if (leg != null)
                legs.add(leg);
        }
        return legs;
    }

    void add(ComboLeg comboLeg) {
        rows.add(comboLeg);
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    /** Drops every row, releasing the legs' subscriptions. */
    void removeAll() {
        for (int i = 0; i < rows.size(); i++) {
            OrderSide leg = ((ComboLeg) rows.get(i)).getLeg();
            if (leg != null)
                panel.updateSubscription(leg.getMarket(), leg.getSide(), leg.getId(), false);
        }
        rows.clear();
        fireTableDataChanged();
    }

    /** The row takes the leg (its quote cleared, or null where its instrument is gone). */
    void updateLeg(OrderSide leg, int row) {
        ((ComboLeg) rows.get(row)).setLeg(leg);
        fireTableRowsUpdated(row, row);
    }

    void destroy() {
        rows.clear();
    }
}
