/*
 * Holds one order record as mutable fields, each with a plain getter and setter; a record is built
 * empty or filled at once through the full constructor.
 */
package unnamed;

import java.util.Date;

//POJO class holding one order record
public class OrderRecord {

    /**
     * The Date is held by reference, so getDate and setDate share the instance with the caller
     * instead of copying it.
     */
    private Date date;
    /**
     * All fields are wrapper types that may be null when unset; unbox them only after a null
     * check.
     */
    private Character status;
    private String symbol;
    private Integer rank;
    private Integer count;
    private Double strike;
    private Character right;
    private String label;
    private Double open;
    private Double high;
    /**
     * Unlike MarketRecord, flag and volume here are Double rather than Character and Integer, so
     * values cannot be moved between the two record types without conversion.
     */
    private Double flag;
    private Double low;
    private Double close;
    private Double iv;
    private Double volume;
    private Double iv14d;
    private Double vega;
    private Double theta;
    private Double delta;
    private Double gamma;
    private Integer code;
    private Integer size;
    /**
     * maturity is an Integer, not a Date, unlike expiry in TradeRecord.
     */
    private Integer maturity;

    /**
     * Leaves every field null until setters fill them.
     */
    public OrderRecord() {
    }

    /**
     * Parameters are positional: open through gamma are twelve Double parameters in a row, rank
     * and count are adjacent Integers, and code, size and maturity are three more Integers. A
     * swapped pair in any of these runs compiles without error, so match arguments to this order
     * exactly.
     */
    public OrderRecord(Date date, Character status, String symbol, Integer rank, Integer count, Double strike, Character right, String label, Double open, Double high, Double flag, Double low, Double close, Double iv, Double volume, Double iv14d, Double vega, Double theta, Double delta, Double gamma, Integer code, Integer size, Integer maturity) {
        this.date = date;
        this.status = status;
        this.symbol = symbol;
        this.rank = rank;
        this.count = count;
        this.strike = strike;
        this.right = right;
        this.label = label;
        this.open = open;
        this.high = high;
        this.flag = flag;
        this.low = low;
        this.close = close;
        this.iv = iv;
        this.volume = volume;
        this.iv14d = iv14d;
        this.vega = vega;
        this.theta = theta;
        this.delta = delta;
        this.gamma = gamma;
        this.code = code;
        this.size = size;
        this.maturity = maturity;
    }

    /**
     * Returns the stored Date itself, not a copy.
     */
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

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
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

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Double getOpen() {
        return open;
    }

    public void setOpen(Double open) {
        this.open = open;
    }

    public Double getHigh() {
        return high;
    }

    public void setHigh(Double high) {
        this.high = high;
    }

    public Double getFlag() {
        return flag;
    }

    public void setFlag(Double flag) {
        this.flag = flag;
    }

    public Double getLow() {
        return low;
    }

    public void setLow(Double low) {
        this.low = low;
    }

    public Double getClose() {
        return close;
    }

    public void setClose(Double close) {
        this.close = close;
    }

    public Double getIv() {
        return iv;
    }

    public void setIv(Double iv) {
        this.iv = iv;
    }

    public Double getVolume() {
        return volume;
    }

    public void setVolume(Double volume) {
        this.volume = volume;
    }

    public Double getIv14d() {
        return iv14d;
    }

    public void setIv14d(Double iv14d) {
        this.iv14d = iv14d;
    }

    public Double getVega() {
        return vega;
    }

    public void setVega(Double vega) {
        this.vega = vega;
    }

    public Double getTheta() {
        return theta;
    }

    public void setTheta(Double theta) {
        this.theta = theta;
    }

    public Double getDelta() {
        return delta;
    }

    public void setDelta(Double delta) {
        this.delta = delta;
    }

    public Double getGamma() {
        return gamma;
    }

    public void setGamma(Double gamma) {
        this.gamma = gamma;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public Integer getMaturity() {
        return maturity;
    }

    public void setMaturity(Integer maturity) {
        this.maturity = maturity;
    }
}
