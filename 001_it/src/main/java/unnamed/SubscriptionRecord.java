/*
 * Keeps a subscription's fixed name, codes, labels and enabled flag, a changeable status, a string
 * attribute map and a list of entries. Alongside the entries, a map used as a set tracks which
 * entry keys are present, so hasEntryKey answers without scanning the list. addEntry and
 * removeEntry keep the two in step.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the data of a subscription together with its entries and attributes.
 */
public class SubscriptionRecord
{


  private String name;
  private String[] codes;
  private String[] labels;
  private boolean enabled;
  /**
   * Attribute reads and writes, and reads of the entry key set, take attributeLock.
   */
  private Map attributes = new HashMap();
  private Object attributeLock = new Object();
  private String subscrStatus;
  private List entries = new ArrayList();


  public SubscriptionRecord(String name, String[] codes, String[] labels, boolean enabled, String subscrStatus)
  {
    this.name = name;
    this.codes = codes;
    this.labels = labels;
    this.enabled = enabled;
    this.subscrStatus = subscrStatus;
  }


  public String getName()
  {
    return(name);
  }


  public String[] getLabels()
  {
    return(labels);
  }


  public String getSubscrStatus()
  {
    return(subscrStatus);
  }


  public void setSubscrStatus(String s)
  {
    this.subscrStatus = s;
  }


  public void addEntry(SubscriptionEntry entry)
  {
    entries.add(entry);
    // Only the key matters; the value is always null.
    entryKeys.put(entry.getKey(), null);
  }


  /**
   * Example: entries A and B share key K; removing A counts B once, so K stays, and removing B
   * later drops K.
   */
  public void removeEntry(SubscriptionEntry entry)
  {
    int keysCount = 0;
    // Walking backward lets remove(j) drop every equal entry without skipping the element that
    // shifts into its place.
    for(int j = entries.size() - 1; j >= 0; --j)
    {
      if(((SubscriptionEntry)  entries.get(j)).equals(entry))
        entries.remove(j);
      else if(((SubscriptionEntry)  entries.get(j)).getKey().equals(entry.getKey()))
        keysCount++;
    }
    // the key is dropped only when no other entry still uses it
    if(keysCount==0)
      entryKeys.remove(entry.getKey());
  }


  public List getEntries()
  {
    return(entries);
  }


  public boolean hasEntryKey(String key)
  {
    return(entryKeys.containsKey(key));
  }


  public String getAttribute(String key)
  {
    synchronized(attributeLock)
    {
      return(String)  attributes.get(key);
    }
  }


  public void setAttribute(String key, String value)
  {
    synchronized(attributeLock)
    {
      attributes.put(key, value);
    }
  }


  public Set getEntryKeys()
  {
    synchronized(attributeLock)
    {
      // Returns the live key set view, not a copy.
      return(entryKeys.keySet());
    }
  }


  public String[] getCodes()
  {
    return(codes);
  }


  /**
   * Method per la gestione dell'abilitazione della subscription.
   */
  public boolean isEnabled()
  {
    return(enabled);
  }


  /**
   * Declared last, but like every field initializer it runs before the constructor body.
   */
  private Map entryKeys = new HashMap();
}
