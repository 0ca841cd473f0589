// Stand-in for PictureSelector 2.x's DateUtils (com.luck.picture.lib.tools), written for this project:
// no registry serves PictureSelector 2.x. getCreateFileName(prefix) makes a file name from the prefix
// and the current time (yyyyMMdd_HHmmssSSS).
package com.luck.picture.lib.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String getCreateFileName(String prefix) {
        String time = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
        return (prefix == null ? "" : prefix) + time;
    }
}
