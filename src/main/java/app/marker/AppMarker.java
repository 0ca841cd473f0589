/*
 * Declares an empty public class that holds no fields or methods.
 */
package app.marker;

public class AppMarker {
}
