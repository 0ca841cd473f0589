/*
 * Box of type "esds" whose content is the raw bytes held by SizedDataBox.
 */
package media.mp4.box;

public class EsdsBox extends SizedDataBox {

    public EsdsBox() {
        super("esds");
    }
}
