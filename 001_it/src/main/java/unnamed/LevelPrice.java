package unnamed;

import java.io.Serializable;

/**
 * Sort key for price-ladder rows: by levels in classic view, otherwise by descending price with
 * special cases for zero and infinite prices.
 */
public class LevelPrice
    implements Serializable, Comparable {
  private byte order;

  private boolean rate;

  private boolean nullPrice;

  public double price;

  public int bLevel,  aLevel;

  public boolean aggregated;

  public boolean classicView;


  public LevelPrice(double price, int bLevel, int aLevel, boolean classicView,
             byte order, boolean rate, boolean aggregated) {
    this.aggregated = aggregated;
    this.bLevel = bLevel;
    this.price = price;
    this.aLevel = aLevel;
    this.classicView = classicView;
    this.order = order;
    this.rate = rate;
    // Fixed at construction; setPrice does not update it.
    this.nullPrice = (price == 0.0d);
  }

  public void clearLevel(boolean bid) {
    if (bid) {
      bLevel = 0;
    } else {
      aLevel = 0;
    }
  }

  public boolean isNullPrice() {
    return nullPrice;
  }

  public double getPrice() {
    return price;
  }

  public void setPrice(double price) {
    this.price = price;
  }

  public int compareWith(LevelPrice f) {

    //CASO 1 classicView = true
    if (f == null) return 0;
    if (this.classicView) {
      return this.compareByLevels(f);
    }
    //CASO 2 classicView = false
    if (f == this) {
      return 0;
    }
    int ret = 0;
    if (Double.isInfinite(price) || Double.isInfinite(f.price)) {
      ret = compareByLevels(f);
    } else {
      // Unless the key is a rate, a zero price is placed against a non-zero one according to
      // whether it has an ask level.
      if (!rate && price == 0d && f.price != 0d) {
        ret = this.hasALevel() ? 1 : -1;
      } else if (!rate && price != 0d && f.price == 0d) {
        ret = f.hasALevel() ? -1 : 1;
      } else if (!rate && price == 0d && f.price == 0d) {
        if (this.hasBLevel() && f.hasALevel()) {
          ret = 1;
        } else if (this.hasALevel() && f.hasBLevel()) {
          ret = -1;
        } else {
          ret = compareByLevels(f);
        }
      } else {
        // Negated, so higher prices sort first.
        ret = -Double.compare(price, f.price);
      }
    }
    if (ret == 0) {
      ret = compareByLevels(f);
    }
    return ret;
  }

  boolean hasBLevel() {
    return bLevel != 0;
  }

  boolean hasALevel() {
    return aLevel != 0;
  }

  private int compareByLevels(LevelPrice f) {
    int ret = 0;
    int toRet=0;
    int factor;
    if (classicView == true) {
      factor = 1;
    } else {
      // Outside classic view, any order other than 1 reverses level ordering.
      factor = order == 1 ? 1 : -1;
    }
    // Uses the side that has exactly one level; when both or neither are set, bid is compared
    // first and ask breaks ties.
    if (hasBLevel() && !hasALevel()) {
      ret = factor * compareLevel(this.bLevel, f.bLevel);
    } else if (hasALevel() && !hasBLevel()) {
      ret = factor * compareLevel(this.aLevel, f.aLevel);
    } else if (f.hasBLevel() && !f.hasALevel()){
      ret = factor * compareLevel(this.bLevel, f.bLevel);
    }   else if (f.hasALevel() && !f.hasBLevel()){
      ret = factor * compareLevel(this.aLevel, f.aLevel);
    } else{
      toRet = factor * compareLevel(this.bLevel, f.bLevel);
      ret = toRet == 0 ? factor * compareLevel(this.aLevel, f.aLevel) : toRet;
    }
    return ret;
  }

  private static int compareLevel(int level1, int level2) {
    // Reversed: a lower level sorts after a higher one, e.g. compareLevel(1, 2) is 1.
    return level1 < level2 ? 1 : (level1 == level2 ? 0 : -1);
  }

  @Override
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("<").append(price).append(",").append(bLevel).append(",").append(aLevel).
        append(">");
    return buf.toString();
  }

  @Override
  public int compareTo(Object o) {
    return compareWith((LevelPrice)o);
  }
}
