package unnamed;

/**
 * The texts of the chart, as its context hands them to the panels and indicator calculators.
 */
public class LocalizedMessages {
}
