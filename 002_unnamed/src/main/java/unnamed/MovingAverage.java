package unnamed;

/**
 * Moving average over a fixed number of samples.
 */
class MovingAverage {

    /**
     * Creates a moving average over the given number of samples; the initial average is 0.0.
     * @param count the number of samples the moving average accepts. The value must not be <= 0.
     * @throws IllegalArgumentException if the count number is <= 0
     */
	public MovingAverage(int count) {
		super();
		if (count <= 0) {
			throw new IllegalArgumentException("count must be greater tha 0");
		}
		this.count = count;
		counter = 0;
		values = new double[count];
		for (int i = 0; i < count; i++) {
			values[i] = Double.NaN;
		}
		average = 0;
	}

	/**
     * Adds a sample and returns the updated average.
     * @param input the new sample
     * @return the value with the current moving average
     */
	public double add(double input) {
		double oldest = values[counter];
		int filled = counter + 1;
		values[counter] = input;
		// Counter wraps to 0 after count samples, so the slot it points to next holds the oldest
		// value.
		counter++;
		if (counter == count) {
			counter = 0;
		}
		// A NaN in the replaced slot means the ring was not yet full; filled samples are now held.
		if (Double.isNaN(oldest)) {
			average = ((average * (filled - 1)) + input)/(filled * 1.0);
		} else {
			// Once full, the oldest sample is swapped for the new one, e.g. count 3 and average 2
			// with oldest 1 and input 4 give 3.
			average = ((average * count) - oldest + input)/count;
		}
		return average;
	}

    /**
     * Gets the current moving average, without touching the stored values
     * @return the current average
     */
	public double getAverage() {
		return average;
	}

	private double average;
	private double[] values;
	private int counter;
	private int count;
	private long last;
}
