/*
 * Holds constant arrays of int resource attribute ids, one array per field, and contains no logic.
 */
package app.common;

public final class ResourceAttrSets {
    public static final int[] attrSetA = {2130903288, 2130903289, 2130903290, 2130903291, 2130903292, 2130903293,
            2130903294, 2130903295};
    public static final int[] lrcView = {2130903535, 2130903705, 2130903706};
    public static final int[] seekView = {2130903106, 2130903107, 2130903108, 2130903463, 2130903464, 2130903465};
    public static final int[] settingItem = {2130903874, 2130903896, 2130904016, 2130904105};
}
