/*
 * Kinds of subscription. The renderer uses RISK and STANDARD to decide which columns to grey out.
 */
package it.brilevik.gatemarket.clearing.tools.notifications;

public enum SubscriptionType {
    RISK,
    
    STANDARD,
    
    UNKNOWN;
    
    public static SubscriptionType[] copyValues() {
        return SubscriptionType.values().clone();
    }
    
    /**
     * Enum.valueOf throws for any name that is not a constant, instead of returning UNKNOWN.
     */
    public static SubscriptionType fromName(String name) {
        return Enum.valueOf(SubscriptionType.class, name);
    }
}
