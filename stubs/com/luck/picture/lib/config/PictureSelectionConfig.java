// Stand-in for PictureSelector 2.x's PictureSelectionConfig (com.luck.picture.lib.config), written for
// this project: no registry serves PictureSelector 2.x. The settings of the current pick (one instance,
// renewed by each PictureSelectionModel). The stand-in acts on chooseMode (0 all, 1 images, 2 videos,
// 3 audio), selectionMode (1 single, 2 multiple), maxSelectNum and the compression settings; the others
// are options of the library's own gallery screen, which the system picker takes the place of.
package com.luck.picture.lib.config;

import com.luck.picture.lib.engine.ImageEngine;

public final class PictureSelectionConfig {

    public static ImageEngine imageEngine;

    public int chooseMode;
    public int selectionMode = 2;
    public int maxSelectNum = 9;
    public int minSelectNum;
    public int imageSpanCount = 4;
    public boolean enablePreview = true;
    public boolean enPreviewVideo = true;
    public boolean enablePreviewAudio = true;
    public boolean isCamera = true;
    public boolean zoomAnim = true;
    public boolean isGif;
    public boolean isCompress;
    public int minimumCompressSize = 100;
    public int compressQuality = 80;
    public String outPutCameraPath;

    private static PictureSelectionConfig instance = new PictureSelectionConfig();

    private PictureSelectionConfig() {
    }

    public static synchronized PictureSelectionConfig getInstance() {
        return instance;
    }

    public static synchronized PictureSelectionConfig getCleanInstance() {
        instance = new PictureSelectionConfig();
        return instance;
    }
}
