/*
 * A keyed table model that caps its row count at InfoUtilities.maxRows. addRow schedules trimming:
 * each add restarts a one-second single-shot timer, and when it fires, actionPerformed removes the
 * oldest rows. A removal starting at row 0 is recorded in offset instead of shifting the internal
 * structures, and position and getRowByKey apply that offset. The add methods wrap their work in
 * the inherited lock and unlock.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.Timer;

class LimitedRowTable extends KeyedTableModel
    implements ActionListener
{

    public LimitedRowTable(String s)
    {
        super(s);
        offset = 0;
        // The timer is not started here; each addRow restarts it, so it fires once 1000 ms after
        // the last add.
        timer = new Timer(1000, this);
        timer.setRepeats(false);
    }

    @Override
    public Map removeRow(Object key)
    {
        return super.removeRow(key);
    }

    /**
     * A removal that goes through this path always shifts the structures, so any pending head
     * offset is cleared and every row's position is renumbered from the first row.
     */
    @Override
    protected void updateStructsAfterRemoveEx(int i, int j)
    {
        // Example: with offset 3 and i 5, applyRemove receives (0, j) and offset drops to 0; with
        // offset already 0, i passes through unchanged.
        if(offset != 0)
            i = 0;
        offset = 0;
        applyRemove(i, j);
    }

    @Override
    protected void updateStructsAfterRemove(int i, int j)
    {
        // Rows removed from the head are tracked as an offset instead of shifting the structures
        if(i != 0)
        {
            applyRemove(i, j);
            return;
        } else
        {
            // Example: calls with j of 1 and then 2 leave offset 3, so position(0) reads
            // super.position(3).
            offset += j;
            return;
        }
    }

    private void applyRemove(int i, int j)
    {
        super.updateStructsAfterRemove(i, j);
    }

    @Override
    protected Integer position(int i)
    {
        return super.position(i + offset);
    }

    @Override
    public int getRowByKey(Object key)
    {
        // Converts the inherited row number into this view, e.g. inherited row 7 with offset 3
        // gives 4, and -1 for a missing key passes through unchanged.
        int i = super.getRowByKey(key);
        if(i == -1)
            return -1;
        else
            return i - offset;
    }

    public Object addRowSafely(Object obj, Map map)
        throws TableException
    {
        Object key = null;
        // Goes through this class's addRow, so the timer restarts too; a TableException is
        // rethrown after unlocking, and any other throwable is printed and null is returned.
        lock();
        try
        {
            key = addRow(map);
        }
        catch(Throwable throwable)
        {
            if(throwable instanceof TableException)
            {
                unlock();
                throw (TableException)throwable;
            }
            throwable.printStackTrace();
        }
        unlock();
        return key;
    }

    public Object addRowTrimmed(Map map)
        throws TableException
    {
        lock();
        Object key = null;
        try
        {
            key = super.addRow(map);
            // Uses the inherited addRow, so the timer is not restarted, and trims at once by
            // removing row 0 by key until at most maxRows remain, e.g. maxRows 100 with 101 rows
            // removes one row.
            for(; getRowCount() > InfoUtilities.maxRows && InfoUtilities.maxRows != -1; removeRow(getRowKey(0)));
        }
        catch(Throwable throwable)
        {
            if(throwable instanceof TableException)
            {
                unlock();
                throw (TableException)throwable;
            }
            throwable.printStackTrace();
        }
        unlock();
        return key;
    }

    @Override
    public Object addRow(Map map)
    {
        try
        {
            lock();
            Object key = null;
            try
            {
                key = super.addRow(map);
                // Trims at once only when the count exceeds maxRows by more than 100, e.g. with
                // maxRows 500, 601 rows trims now and 600 rows waits for the timer.
                if(InfoUtilities.maxRows != -1 && getRowCount() - InfoUtilities.maxRows > 100)
                    actionPerformed(null);
                else
                    timer.restart();
            }
            catch(Throwable throwable)
            {
                if(throwable instanceof TableException)
                {
                    unlock();
                    throw (TableException)throwable;
                }
                throwable.printStackTrace();
            }
            unlock();
            return key;
        }
        catch(Throwable throwable)
        {
            // Lets the checked TableException leave a method whose signature declares none.
            throw rethrowUnchecked(throwable);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Stopping first keeps a pending tick from firing again when this is called directly from
        // addRow with a null event.
        timer.stop();
        // A row limit of -1 means unlimited
        if(getRowCount() > InfoUtilities.maxRows && InfoUtilities.maxRows != -1)
            removeRow(0, (getRowCount() - InfoUtilities.maxRows) - 1);
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown)
        throws T
    {
        throw (T)thrown;
    }

    private int offset;
    private Timer timer;
}
