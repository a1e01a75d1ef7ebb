/*
 * Identifies a subscription by name, with a label for display and a type.
 */
package it.brilevik.gatemarket.clearing.tools.notifications;

import java.util.Objects;

public class SubscriptionItem {
    private String name;
    private String displayName;
    private SubscriptionType type;
    
    public SubscriptionItem(String name, String displayName, SubscriptionType type) {
        this.name = name;
        // A null or blank display name falls back to the name. For example, ("LIMIT_A", "  ",
        // RISK) displays as LIMIT_A.
        this.displayName = (displayName == null || displayName.trim().isEmpty())? name : displayName;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public SubscriptionType getType() {
        return type;
    }
    
    @Override
    public int hashCode() {
        // Hash covers the same field as equals, so items equal by name hash alike.
        return Objects.hash(name);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        
        if (!(obj instanceof SubscriptionItem)) {
            return false;
        }
        
        // Equality uses the name only, so two items with different display names or types are
        // equal. The receiver's name must be non-null.
        return name.equals(((SubscriptionItem) obj).name);
    }
    
    @Override
    public String toString() {
        // Returns the display label, so components that show the item as text show this label.
        return displayName;
    }
}
