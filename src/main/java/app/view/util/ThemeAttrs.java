/*
 * Holds a fixed, shared int array of 22 values in ascending order.
 */
package app.view.util;

public final class ThemeAttrs {
    /**
     * Public and not copied, so callers share one array.
     */
    public static final int[] ATTRS = {2130903930, 2130903931, 2130903935, 2130903936, 2130903937, 2130903938, 2130903939,
            2130903940, 2130903949, 2130903960, 2130903973, 2130903976, 2130903977, 2130903978, 2130903980, 2130903981,
            2130903982, 2130903983, 2130903984, 2130903985, 2130903986, 2130903987};
}
