/*
 * Holds one entry of the dictionary tree: a display name, its filters, a market item and a counter
 * that is added to the label when it is positive.
 */
package it.brilevik.gatemarket.gui.dictionary;

import unnamed.ExactMatchFilter;
import it.brilevik.gatemarket.util.Market;

/**
 * Entry of the dictionary tree: a name, its filters and its market item
 */
public class DictionaryEntry {
  private String name;
  private ExactMatchFilter[] filters;
  private Market item;
  private int counter;

  public DictionaryEntry(String name, ExactMatchFilter[] filters, Market item) {
    this(name, filters, item, 0);
  }

  public DictionaryEntry(String name, ExactMatchFilter[] filters, Market item,
                         int startsFrom) {
    this.filters = filters;
    this.name = name;
    this.item = item;
    counter = startsFrom;
  }

  public void incrementCounter() {
    counter++;
  }

  public void setCounter(int count) {
    this.counter = count;
  }

  /**
   * Return the counter of this entry.
   *
   * @return int
   */
  public int getCounter() {
    return counter;
  }

  public ExactMatchFilter[] getFilters() {
    return filters;
  }

  public String getMarketName() {
    // Reads the field on the item directly, so an entry built with a null item throws
    // NullPointerException here.
    return item.marketName;
  }

  public Market getItem() {
    return item;
  }

  public String toString() {
    // With name "Bonds" and counter 3 this gives "Bonds: [3]"; a counter of zero or less shows the
    // bare name.
    return name +       (counter > 0 ? ": [" + counter + "]" : "");
  }
}
