package unnamed;

/**
 * A keyed table model of ETFs and their baskets, as the ETF tools' tree tables show them: an ETF
 * row is its own parent, an instrument of its basket has the ETF row as parent.
 */
public interface ETFCompositionTableModel
{
  /** True for an ETF's row, false for a row of its basket. */
  boolean isETFInComposition(Object key);

  /** The key of the ETF row the row belongs to (the ETF row's own key for an ETF). */
  Object getParentKeyObject(Object key);

  boolean isStockInComposition(Object key);

  /** The rows of the ETF row's basket, the ETF row first when addMaster; null for a key with no row. */
  BasketInstrument[] getChildrenKObjs(BasketInstrument key, boolean addMaster);
}
