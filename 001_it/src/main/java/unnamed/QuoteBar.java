/*
 * A QuoteData bar built from one Quote: it copies prices and volumes and, for an ExtendedQuote,
 * the dividend, target, stop and color values. The time comes from the quote's date fields placed
 * in a Calendar and read back by updateFromCalendar, which fills the timestamp and the broken-down
 * fields from that one Calendar so that they agree. useQuoteTimeZone chooses whether the quote's
 * fields are taken as already being in the given zone or converted to it from the quote's own
 * zone.
 */
package unnamed;

import com.ixrilio.bean.data.ExtendedQuote;
import com.ixrilio.bean.data.Quote;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class QuoteBar implements QuoteData {
    private long timestamp;
    private float open;
    public float high;
    public float low;
    public float close;
    public long volume;
    public long cumulativeVolume;
    public float pricePerc;
    
    private int day;
    private int month;
    private int year;
    private int hour;
    private int minutes;
    private int seconds;
    private String timeZoneID;
    private int milliseconds;
    private boolean useQuoteTimeZone;

    private String dividendType;
    private String dividendCurrency;
    /**
     * The -1 values remain when the quote is not an ExtendedQuote; in that case the dividend
     * strings and dates stay null, and target, stop and color stay 0.
     */
    private double dividendValue = -1;
    private double dividendYield = -1;
    private Date dividendDeclaredDate;
    private Date dividendExpireDate;
    private Date dividendPaymentDate;
    private Date dividendRecordDate;

    private float target;
    private float stop;
    private int color;
    
    public QuoteBar( Quote quote, TimeZone tz, boolean useQuoteTimeZone ){
        // Overwritten by updateFromCalendar below, which reads the zone from the calendar.
        timeZoneID = tz.getID();
        this.useQuoteTimeZone = useQuoteTimeZone;
        Calendar cal;
        // Example: a quote reading 10:00 with tz America/New_York. With the flag set, the bar is
        // 10:00 New York time. Without it, 10:00 is read in the quote's own zone, say
        // Europe/London, and the calendar is switched to tz, so the fields read 05:00 when the two
        // zones are five hours apart.
        if( useQuoteTimeZone ){
            cal = toCalendar( quote, tz );
        }
        else{
            // TimeZone.getTimeZone returns GMT for an ID it does not know.
            cal = toCalendar( quote, TimeZone.getTimeZone( quote.getTimeZoneID() ) );
            cal.setTimeZone( tz );
        }
        updateFromCalendar( cal );
        open = quote.getOpen();
        high = quote.getHigh();
        low = quote.getLow();
        close = quote.getClose();
        volume = quote.getVolume();
        cumulativeVolume = quote.getCumulativeVolume();
        pricePerc = quote.getPricePerc();
        if( quote instanceof ExtendedQuote ){
            ExtendedQuote eq = (ExtendedQuote)quote;
            dividendType = eq.getDividendType();
            dividendCurrency = eq.getDividendCurrency();
            dividendValue = eq.getDividendValue();
            dividendYield = eq.getDividendYield();
            dividendDeclaredDate = eq.getDividendDeclaredDate();
            dividendExpireDate = eq.getDividendExpireDate();
            dividendPaymentDate = eq.getDividendPaymentDate();
            dividendRecordDate = eq.getDividendRecordDate();
            target = eq.getTarget();
            stop = eq.getStop();
            color = eq.getColor();
        }
    }
    
    /**
     * Starts from the current time in tz and overwrites every field down to milliseconds, so
     * nothing of the current time remains. Quote months are 1-based and Calendar months 0-based,
     * hence the minus one. The calendar is lenient by default, so out-of-range values roll over;
     * for example, minute 60 becomes the next hour.
     */
    private Calendar toCalendar( Quote quote, TimeZone tz ){
        Calendar cal = Calendar.getInstance( tz );
        cal.set( Calendar.MILLISECOND, quote.getMilliseconds() );
        cal.set( Calendar.SECOND, quote.getSeconds() );
        cal.set( Calendar.MINUTE, quote.getMinutes() );
        cal.set( Calendar.HOUR_OF_DAY, quote.getHour() );
        cal.set( Calendar.DAY_OF_MONTH, quote.getDay() );
        cal.set( Calendar.MONTH, quote.getMonth() - 1 );
        cal.set( Calendar.YEAR, quote.getYear() );
        // forces the calendar to recompute its fields before a time zone change
        cal.get( Calendar.MILLISECOND );
        return cal;
    }
    
    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public int getHour() {
        return hour;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getSeconds() {
        return seconds;
    }
    
    public int getMilliseconds(){
        return milliseconds;
    }

    public float getOpen() {
        return open;
    }

    public float getHigh() {
        return high;
    }

    public float getLow() {
        return low;
    }

    public float getClose() {
        return close;
    }

    public long getVolume() {
        return volume;
    }

    public long getCumulativeVolume() {
        return cumulativeVolume;
    }

    public float getPricePerc() {
        return pricePerc;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTimeZoneID() {
        return timeZoneID;
    }

    /**
     * Public, so a caller can move the bar to another time or zone. The month goes back to
     * 1-based, so a Calendar.MONTH of 0 is stored as 1. The timestamp is epoch milliseconds and
     * does not depend on the zone.
     */
    public void updateFromCalendar( Calendar cal ){
        timestamp = cal.getTimeInMillis();
        timeZoneID = cal.getTimeZone().getID();
        milliseconds = cal.get( Calendar.MILLISECOND );
        seconds = cal.get( Calendar.SECOND );
        minutes = cal.get( Calendar.MINUTE );
        hour = cal.get( Calendar.HOUR_OF_DAY );
        day = cal.get( Calendar.DAY_OF_MONTH );
        month = cal.get( Calendar.MONTH ) + 1;
        year = cal.get( Calendar.YEAR );
    }

    /**
     * Returns the flag exactly as passed to the constructor.
     */
    public boolean isQuoteTimeZone() {
        return useQuoteTimeZone;
    }

    public String getDividendType() {
        return dividendType;
    }

    public double getDividendValue() {
        return dividendValue;
    }

    public String getDividendCurrency() {
        return dividendCurrency;
    }

    public double getDividendYield() {
        return dividendYield;
    }

    public Date getDividendDeclaredDate() {
        return dividendDeclaredDate;
    }

    public Date getDividendExpireDate() {
        return dividendExpireDate;
    }

    public Date getDividendPaymentDate() {
        return dividendPaymentDate;
    }

    public Date getDividendRecordDate() {
        return dividendRecordDate;
    }

    public float getTarget(){
        return target;
    }
    
    public float getStop(){
        return stop;
    }
    
    public int getColor(){
        return color;
    }
}
