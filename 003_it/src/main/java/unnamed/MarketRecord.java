/*
 * Holds one market record as mutable fields, each with a plain getter and setter; a record is
 * built empty or filled at once through the full constructor.
 */
package unnamed;

import java.util.Date;

//POJO class holding one market record
public class MarketRecord {

    /**
     * Every field uses a wrapper type, so any of them may be null when unset, and callers that
     * unbox a number or character must check for null first.
     */
    private String symbol;
    private String exchange;
    private String name;
    private Character type;
    private Character status;
    private Integer quantity;
    private Double price;
    private Double bid;
    private Double ask;
    private Double high;
    /**
     * flag breaks the run of Double price fields between high and low; the constructor keeps the
     * same order, so arguments must follow it.
     */
    private Character flag;
    private Double low;
    private Double close;
    private String note;
    private Double open;
    private Integer volume;
    private Integer lots;
    private Integer rank;
    private Integer count;
    /**
     * The Date is a mutable object held by reference, not copied, on the way in or out.
     */
    private Date date;
    private Integer code;

    /**
     * Leaves every field null until setters fill them.
     */
    public MarketRecord() {
    }

    /**
     * Parameters are positional, and the runs of same-typed ones (bid, ask, high and low, close)
     * mean two swapped values still compile. Match each argument to its place in this list.
     */
    public MarketRecord(String symbol, String exchange, String name, Character type, Character status, Integer quantity, Double price, Double bid, Double ask, Double high, Character flag, Double low, Double close, String note, Double open, Integer volume, Integer lots, Integer rank, Integer count, Date date, Integer code) {
        this.symbol = symbol;
        this.exchange = exchange;
        this.name = name;
        this.type = type;
        this.status = status;
        this.quantity = quantity;
        this.price = price;
        this.bid = bid;
        this.ask = ask;
        this.high = high;
        this.flag = flag;
        this.low = low;
        this.close = close;
        this.note = note;
        this.open = open;
        this.volume = volume;
        this.lots = lots;
        this.rank = rank;
        this.count = count;
        this.date = date;
        this.code = code;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Character getType() {
        return type;
    }

    public void setType(Character type) {
        this.type = type;
    }

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        this.status = status;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getBid() {
        return bid;
    }

    public void setBid(Double bid) {
        this.bid = bid;
    }

    public Double getAsk() {
        return ask;
    }

    public void setAsk(Double ask) {
        this.ask = ask;
    }

    public Double getHigh() {
        return high;
    }

    public void setHigh(Double high) {
        this.high = high;
    }

    public Character getFlag() {
        return flag;
    }

    public void setFlag(Character flag) {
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

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Double getOpen() {
        return open;
    }

    public void setOpen(Double open) {
        this.open = open;
    }

    public Integer getVolume() {
        return volume;
    }

    public void setVolume(Integer volume) {
        this.volume = volume;
    }

    public Integer getLots() {
        return lots;
    }

    public void setLots(Integer lots) {
        this.lots = lots;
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

    /**
     * Returns the stored Date itself, so changing it from outside changes this record.
     */
    public Date getDate() {
        return date;
    }

    /**
     * Keeps the caller's Date instance, so later changes the caller makes to it show up here.
     */
    public void setDate(Date date) {
        this.date = date;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }
}
