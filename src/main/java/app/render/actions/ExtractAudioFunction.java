package app.render.actions;

import com.blankj.utilcode.util.FileUtils;
import com.ralvarex.video.nativejni.VideoNative;
import com.tallerex.kepai.activity.render.RenderActivity;
import com.tallerex.kepai.database.entity.TemplateMaterials;

import java.io.File;

import app.video.render.VideoRenderer;
import io.reactivex.functions.Function;

public final class ExtractAudioFunction implements Function {
    public final String sourcePath;

    public ExtractAudioFunction(String str) {
        this.sourcePath = str;
    }

    @Override
    public final Object apply(Object obj) {
        String str = this.sourcePath;
        String str2 = (String) obj;
        TemplateMaterials templateMaterials = RenderActivity.pendingMaterials;
        // createOrExistsFile makes the parent folders, and the delete then leaves no old file
        // behind before conversion.
        String str3 = VideoRenderer.videoAacPath;
        FileUtils.createOrExistsFile(str3);
        FileUtils.delete(str3);
        VideoNative.videoToMp3(str, str3, "", "", "");
        // The source video is deleted only once the audio file exists and is not empty. The
        // return value of videoToMp3 is not checked.
        if (new File(str3).length() <= 0) {
            throw new IllegalStateException("Audio extraction produced no output: " + str3);
        }
        FileUtils.delete(str);
        return str3;
    }
}
