package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The validity (time in force) of an order as the order entry combos offer it: a code (DAY, GTD,
 * GTC, IOC, FOK, GTT, Good From Time, ...) and, for the dated ones, the date chosen, written and
 * read with a date pattern. Two validities are equal when their codes are, whatever their dates; a
 * dated choice is a new instance, so the items a panel shares are never changed.
 */
public class LifeTimeType {

    /** No validity chosen. */
    public static final LifeTimeType NONE = new LifeTimeType("");

    private final String code;
    private Date date;
    private String datePattern = "dd/MM/yyyy";

    public LifeTimeType(String code) {
        this.code = code == null ? "" : code;
    }

    public static LifeTimeType fromCode(String code) {
        return new LifeTimeType(code);
    }

    public String getCode() {
        return code;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /** The pattern (SimpleDateFormat) that getExpireDate, format and parse use. */
    public void setDatePattern(String datePattern) {
        this.datePattern = datePattern;
    }

    /** The date written with the pattern, "" when none is chosen. */
    public String getExpireDate() {
        return date == null ? "" : format(date);
    }

    public String format(Date value) {
        return new SimpleDateFormat(datePattern).format(value);
    }

    public Date parse(String text) throws ParseException {
        return new SimpleDateFormat(datePattern).parse(text);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LifeTimeType && ((LifeTimeType) other).code.equals(code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }

    /** The code, followed by the date when one is chosen. */
    @Override
    public String toString() {
        return date == null ? code : code + " " + getExpireDate();
    }
}
