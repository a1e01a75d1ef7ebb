package unnamed;

import java.util.List;

/**
 * Receiver for a block of rows that begins at a given row index.
 */
public interface RowsReceiver
{
  /**
 * Receives rows starting at startRow.
 */
void updateRows( int startRow, List rows );
}
