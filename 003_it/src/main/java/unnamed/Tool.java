package unnamed;

import it.brilevik.gatemarket.util.PropertyParser;

import java.util.ArrayList;
import java.util.List;

/**
 * A tool of the system's catalogue (Inquire.System.Tools), as the admin tool lists it for granting:
 * its id, name, description, the markets it is available on and its functionality levels.
 * Tools sort by name.
 */
public class Tool implements Comparable {

    private String id;
    private String name;
    private String description;
    private String availableMarkets;
    private String functionalityLevels;
    private String capabilityList;
    private String environment;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAvailableMarkets() {
        return availableMarkets;
    }

    public void setAvailableMarkets(String availableMarkets) {
        this.availableMarkets = availableMarkets;
    }

    public String getFunctionalityLevels() {
        return functionalityLevels;
    }

    public void setFunctionalityLevels(String functionalityLevels) {
        this.functionalityLevels = functionalityLevels;
    }

    public String getCapabilityList() {
        return capabilityList;
    }

    public void setCapabilityList(String capabilityList) {
        this.capabilityList = capabilityList;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    /** The markets the tool is available on, one a list entry. */
    public List getMarkets() {
        return split(availableMarkets, Constants.fieldNameSeparator);
    }

    /** The functionality levels, one a list entry. */
    public List getFunctionalityLevelList() {
        return split(functionalityLevels, Constants.LIST_DELIMITER);
    }

    /** The read-only (capability) levels, one a list entry. */
    public List getReadOnlyOptions() {
        return split(capabilityList, Constants.LIST_DELIMITER);
    }

    private static List split(String list, char separator) {
        return list == null || list.length() == 0 ? new ArrayList() : PropertyParser.split(list, separator);
    }

    public int compareTo(Object other) {
        String otherName = ((Tool) other).name;
        if (name == null)
            return otherName == null ? 0 : -1;
        return otherName == null ? 1 : name.compareTo(otherName);
    }
}
