/*
 * Holds portfolio data maps as a process-wide singleton and passes them to at most one observer.
 * Maps set before any observer exists are queued in arrival order. When the single observer
 * registers, they are replayed through setData, each one replacing the current map and firing a
 * notification. After that first registration, each setData call replaces the stored map and
 * notifies straight away. getData returns the latest map, or null before the first delivery.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class PortfolioDataObservable extends Observable
{
  private Map data;
  private static PortfolioDataObservable instance = null;
  /**
   * Buffers maps that arrive while no observer is registered; this list is discarded once the
   * first observer has been added.
   */
  private List pendingData = new ArrayList();

  public synchronized static PortfolioDataObservable getInstance()
    {
        if(instance == null)
        {
            instance = new PortfolioDataObservable();
        }
        return instance;
    }

    private PortfolioDataObservable()
    {
    }

    /**
     * With no observer, the map is only queued and getData keeps its old value; with one, it
     * becomes current and the observer is notified.
     */
    public synchronized void setData(Map portfolioDatas)
    {
        if(countObservers() <= 0)
        {
            this.pendingData.add(portfolioDatas);
        }
        else
        {
            this.data = portfolioDatas;
            this.setChanged();
            this.notifyObservers();
        }
    }

    public synchronized Map getData()
    {
        return this.data;
    }

    @Override
    public synchronized void addObserver(Observer arg0)
    {
        if(countObservers() >= 1)
        {
            throw new RuntimeException("No more than one Observer can be added to the PortfolioDataObservable");
        }
        super.addObserver(arg0);
        // The observer is already registered here, so each replayed setData takes the notify
        // branch instead of re-queuing; the reentrant synchronized lock permits the nested calls.
        for(Iterator it = this.pendingData.iterator(); it.hasNext();)
        {
            Map portfolioData = (Map) it.next();
            this.setData(portfolioData);
        }
        this.pendingData.clear();
        this.pendingData = null;
    }
}
