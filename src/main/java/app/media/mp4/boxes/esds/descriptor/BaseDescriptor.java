/*
 * Abstract supertype with no members for descriptor classes such as DecoderConfigDescriptor.
 */
package app.media.mp4.boxes.esds.descriptor;

public abstract class BaseDescriptor {
}
