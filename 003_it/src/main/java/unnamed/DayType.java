package unnamed;

/**
 * What a day of the holiday calendar is made by its right-click menu: the menu items' action commands.
 */
public enum DayType {
    HOLIDAY,
    WORKDAY
}
