/*
 * Descriptor carrying a single predefined int, with equality and hashing based on that field.
 */
package app.media.mp4.boxes.esds.descriptor;

public class SLConfigDescriptor extends BaseDescriptor {

    public int predefined;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match, so a subclass instance never equals an
        // SLConfigDescriptor; hashCode returns predefined to stay consistent with this.
        if (o == null || SLConfigDescriptor.class != o.getClass()) return false;

        SLConfigDescriptor that = (SLConfigDescriptor) o;

        return predefined == that.predefined;

    }

    @Override
    public int hashCode() {
        return predefined;
    }

    @Override
    public String toString() {
        return "SLConfigDescriptor" + "{" +
                "predefined=" + predefined +
                '}';
    }
}
