// Stand-in for uCrop's ExifInfo (com.yalantis.ucrop.model), written for this project: no registry
// serves uCrop. The EXIF orientation of a decoded image, as the rotation in degrees and the mirroring
// (-1) that were applied to the bitmap.
package com.yalantis.ucrop.model;

public class ExifInfo {

    private final int exifOrientation;
    private final int exifDegrees;
    private final int exifTranslation;

    public ExifInfo(int exifOrientation, int exifDegrees, int exifTranslation) {
        this.exifOrientation = exifOrientation;
        this.exifDegrees = exifDegrees;
        this.exifTranslation = exifTranslation;
    }

    public int getExifOrientation() {
        return exifOrientation;
    }

    public int getExifDegrees() {
        return exifDegrees;
    }

    public int getExifTranslation() {
        return exifTranslation;
    }
}
