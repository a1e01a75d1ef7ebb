/*
 * Holds one trade record as mutable fields, each with a plain getter and setter; a record is built
 * empty or filled at once through the full constructor.
 */
package unnamed;

import java.util.Date;

//POJO class holding one trade record
public class TradeRecord {

    /**
     * date and expiry are mutable Date objects held by reference, so the getters return and the
     * setters keep the caller's instances.
     */
    private Date date;
    private Character status;
    private String label;
    private String symbol;
    private Date expiry;
    private Double strike;
    private Character right;
    private Double premium;
    private Integer rank;
    private Integer size;
    private Integer count;

    /**
     * Leaves every field null until setters fill them.
     */
    public TradeRecord() {
    }

    /**
     * Parameters are positional: date and expiry are both Date, label and symbol are adjacent
     * Strings, and rank, size and count are three Integers in a row, so a swapped pair compiles
     * unnoticed.
     */
    public TradeRecord(Date date, Character status, String label, String symbol, Date expiry, Double strike, Character right, Double premium, Integer rank, Integer size, Integer count) {
        this.date = date;
        this.status = status;
        this.label = label;
        this.symbol = symbol;
        this.expiry = expiry;
        this.strike = strike;
        this.right = right;
        this.premium = premium;
        this.rank = rank;
        this.size = size;
        this.count = count;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        this.status = status;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public Date getExpiry() {
        return expiry;
    }

    public void setExpiry(Date expiry) {
        this.expiry = expiry;
    }

    public Double getStrike() {
        return strike;
    }

    public void setStrike(Double strike) {
        this.strike = strike;
    }

    public Character getRight() {
        return right;
    }

    public void setRight(Character right) {
        this.right = right;
    }

    public Double getPremium() {
        return premium;
    }

    public void setPremium(Double premium) {
        this.premium = premium;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
