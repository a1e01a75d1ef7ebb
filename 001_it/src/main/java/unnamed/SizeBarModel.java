package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The levels' sizes of an aggregated book (slots interleave bid and ask by level: bid level 1 is
 * slot 0, ask level 1 slot 1), with each side's total (its current size) and its smallest and
 * largest level size. Its bar is told of each change.
 */
public class SizeBarModel {

    private final List levels = new ArrayList();

    private final List listeners = new ArrayList();

    public synchronized int getSize() {
        return levels.size();
    }

    public synchronized SizeLevel get(int pos) {
        return (SizeLevel) levels.get(pos);
    }

    public void add(SizeLevel level) {
        synchronized (this) {
            levels.add(level);
        }
        fireChanged();
    }

    public void set(SizeLevel level, int pos) {
        synchronized (this) {
            levels.set(pos, level);
        }
        fireChanged();
    }

    public void addChangeListener(ChangeListener l) {
        listeners.add(l);
    }

    private void fireChanged() {
        ChangeEvent e = new ChangeEvent(this);
        for (int i = 0; i < listeners.size(); i++) {
            ((ChangeListener) listeners.get(i)).stateChanged(e);
        }
    }

    public double getCurrentBidSize() {
        return total(true);
    }

    public double getCurrentAskSize() {
        return total(false);
    }

    public double getMinBidSize() {
        return bound(true, false);
    }

    public double getMinAskSize() {
        return bound(false, false);
    }

    public double getMaxBidSize() {
        return bound(true, true);
    }

    public double getMaxAskSize() {
        return bound(false, true);
    }

    private synchronized double total(boolean bid) {
        double total = 0;
        for (int i = 0; i < levels.size(); i++) {
            SizeLevel level = (SizeLevel) levels.get(i);
            if (level.isBid() == bid) {
                total += level.getSize();
            }
        }
        return total;
    }

    /** The largest (max) or smallest size of a side's levels that hold any; 0 when none does. */
    private synchronized double bound(boolean bid, boolean max) {
        double result = Double.NaN;
        for (int i = 0; i < levels.size(); i++) {
            SizeLevel level = (SizeLevel) levels.get(i);
            if (level.isBid() == bid && level.getSize() > 0) {
                result = Double.isNaN(result) ? level.getSize()
                        : max ? Math.max(result, level.getSize()) : Math.min(result, level.getSize());
            }
        }
        return Double.isNaN(result) ? 0 : result;
    }
}
