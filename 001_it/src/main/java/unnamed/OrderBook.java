/*
 * Holds the bid and ask lists it was given, without copying them. getSide(true) returns the bids
 * and getSide(false) the asks. isEmpty is true only when both lists are empty.
 */
package unnamed;

import java.util.List;

public class OrderBook {
    List bids;
    List asks;

    public OrderBook(List bids, List asks) {
        this.bids = bids;
        this.asks = asks;
    }

    public List getSide(boolean LeftSide) {
        return LeftSide ? this.bids : this.asks;
    }

    public boolean isEmpty() {
        return this.bids.isEmpty() && this.asks.isEmpty();
    }

    public String toString() {
        return "----------------------bid " + this.bids + " ask " + this.asks;
    }

    protected void finalize() throws Throwable {
        // This clears the very lists passed to the constructor, so any other holder of those lists
        // sees them emptied once this object is finalized.
        try {
            this.bids.clear();
            this.asks.clear();
            this.bids = null;
            this.asks = null;
        } finally {
            super.finalize();
        }
    }
}
