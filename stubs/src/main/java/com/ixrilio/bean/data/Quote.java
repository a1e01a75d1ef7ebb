/*
 * Stand-in for the quote of the outside chart bean library (not served by any registry): one price bar
 * as the chart reads it, implemented by the price feed that hands quotes to the chart.
 */
package com.ixrilio.bean.data;

public interface Quote
{
    int getDay();

    /** Month of the year, 1 to 12. */
    int getMonth();

    int getYear();

    int getHour();

    int getMinutes();

    int getSeconds();

    int getMilliseconds();

    String getTimeZoneID();

    float getOpen();

    float getHigh();

    float getLow();

    float getClose();

    long getVolume();

    long getCumulativeVolume();

    float getPricePerc();
}
