package unnamed;

import java.util.Map;

/**
 * What a BsbCellEditor asks the table's owner about a cell: its side (bid, ask or none) and the
 * tick levels of its instrument (NoTicks, Tick#i, LPB#i), which the price popup steps through.
 */
public interface BsbTableData {

    Boolean SIDE_BID = Boolean.TRUE;

    Boolean SIDE_ASK = Boolean.FALSE;

    Boolean getSide(Object rowKey, String colKey);

    Map getLevels(Object rowKey, String colKey);
}
