/*
 * The two kinds of kit, read from each kit's type setting.
 */
package pelvodex.advancedkitsystem.models;

public enum KitType {
    FREE,
    PREMIUM
}
