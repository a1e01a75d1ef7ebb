package unnamed;

/**
 * One price bar of the chart as its panels read it: the bar's time and its volume.
 */
public interface QuoteData {

	int getDay();

	/** Month of the year, 1 to 12. */
	int getMonth();

	int getYear();

	int getHour();

	int getMinutes();

	int getSeconds();

	long getVolume();
}
