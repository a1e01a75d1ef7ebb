package blue.chart.calculator.data;

import java.util.Arrays;

/**
 * A named series of values of a chart (prices, volumes, or what an indicator calculator computes
 * from them), in time order: values are appended, read by position, and the last one may be
 * replaced while its period is still open.
 */
public class Dataset {

    private final String name;
    private double[] values = new double[64];
    private int size;

    public Dataset() {
        this(null);
    }

    public Dataset(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int size() {
        return size;
    }

    /** the value at the position, 0 the oldest */
    public double getValue(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        return values[index];
    }

    /** appends a value */
    public void add(double value) {
        if (size == values.length) {
            values = Arrays.copyOf(values, size * 2);
        }
        values[size++] = value;
    }

    /** replaces the value at the position */
    public void set(int index, double value) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        values[index] = value;
    }

    /** replaces the last value */
    public void replaceLast(double value) {
        set(size - 1, value);
    }
}
