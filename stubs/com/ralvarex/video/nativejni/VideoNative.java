/*
 * Stand-in for the native template render engine (a JNI library with ffmpeg inside, not rebuilt
 * here). It keeps the Java shape its callers use (VideoRenderer, InitRenderTask, VideoExporter,
 * the render actions): it takes the scene JSON the code builds, asks the callback for each scene,
 * counts frames on every updateRender, reports ready, progress (through the frame number) and end,
 * and writes the files the code expects as plain copies of their sources (a mux, an audio cut or an
 * audio extraction copies its input; the export-mode audio file is a copy of the user's clip or the
 * background music, or an empty file, a track with no sound, when the template has neither).
 * Nothing is drawn.
 */
package com.ralvarex.video.nativejni;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VideoNative {
    public static final int ENGINE_EVENT_VIDEORENDER_READY = 1;
    public static final int ENGINE_EVENT_VIDEORENDEREND = 2;
    public static final int ENGINE_EVENT_MUSIC_ENCODE_END = 3;

    private static long nextHandle = 1L;
    private static int useMediacodec = 0;

    private final Map<Long, Render> renders = new HashMap<>();
    private NativeCallBack callBack;

    public interface NativeCallBack {
        String getSceneJson(String sceneId);

        void onStatus(int totalFrames);

        String adjustConfig(String key);

        void onEvent(int event, String eventInfo);
    }

    private static final class Render {
        int mode;
        int frameRate;
        int totalFrames;
        String pcmAacPath;
        int width;
        int height;
        int frame;
        boolean ended;
        String mediaPath = "";
        String musicPath = "";
    }

    public void setNativeCallBack(NativeCallBack callBack) {
        this.callBack = callBack;
    }

    public synchronized long getInstance() {
        long handle = nextHandle++;
        renders.put(handle, new Render());
        return handle;
    }

    public synchronized void deleteRender(long handle) {
        renders.remove(handle);
    }

    public synchronized void setRenderModelAndFrame(long handle, int mode, int frameRate, int totalFrames, String pcmAacPath) {
        Render render = renders.get(handle);
        if (render == null) {
            return;
        }
        render.mode = mode;
        render.frameRate = frameRate;
        render.totalFrames = totalFrames;
        render.pcmAacPath = pcmAacPath;
    }

    public void setPathList(long handle, String templateDir, String sceneDir, String cacheDir, String tempDir,
                            String fontDir, String rootDir, String watermarkPath, boolean watermarkEnabled) {
    }

    public synchronized void initGLView(long handle, int width, int height) {
        Render render = renders.get(handle);
        if (render != null) {
            render.width = width;
            render.height = height;
        }
    }

    /**
     * Reads the scene config: each scene is fetched through getSceneJson, each user file through
     * adjustConfig; then the render is ready.
     */
    public void setUserMapConifg(long handle, String json) {
        Render render;
        synchronized (this) {
            render = renders.get(handle);
        }
        if (render == null) {
            return;
        }
        try {
            JSONObject config = new JSONObject(json);
            JSONArray scenes = config.optJSONArray("scene");
            for (int i = 0; scenes != null && i < scenes.length(); i++) {
                JSONObject scene = scenes.optJSONObject(i);
                if (scene != null && callBack != null) {
                    callBack.getSceneJson(scene.optString("mainSceneId"));
                }
            }
            JSONObject music = config.optJSONObject("bgmusicinfo");
            if (music != null) {
                render.musicPath = music.optString("audioFilePath");
            }
            JSONObject userMediaMap = config.optJSONObject("userMediaMap");
            if (userMediaMap != null) {
                render.musicPath = userMediaMap.optString("sceneBackgroundAudioFilePath", render.musicPath);
                Iterator<String> keys = userMediaMap.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = userMediaMap.opt(key);
                    if (value instanceof String && new File((String) value).isFile() && !key.equals("sceneBackgroundAudioFilePath")) {
                        if (render.mediaPath.isEmpty() || ((String) value).endsWith(".mp4")) {
                            render.mediaPath = (String) value;
                        }
                        if (callBack != null) {
                            callBack.adjustConfig(key);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callBack != null) {
            callBack.onEvent(ENGINE_EVENT_VIDEORENDER_READY, null);
        }
    }

    public synchronized int getRenderFram(long handle) {
        Render render = renders.get(handle);
        return render == null ? 0 : render.frame;
    }

    /**
     * Moves one frame on; the last frame ends the render (export mode first writes the audio file).
     */
    public void updateRender(long handle) {
        Render render;
        synchronized (this) {
            render = renders.get(handle);
            if (render == null || render.ended) {
                return;
            }
            if (render.frame < render.totalFrames) {
                render.frame++;
            }
            if (render.frame < render.totalFrames) {
                return;
            }
            render.ended = true;
        }
        if (render.mode == 1 && render.pcmAacPath != null
                && copy(render.musicPath.isEmpty() ? render.mediaPath : render.musicPath, render.pcmAacPath) != 0) {
            try {
                new FileOutputStream(render.pcmAacPath).close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (callBack != null) {
            callBack.onEvent(ENGINE_EVENT_VIDEORENDEREND, null);
        }
    }

    public static void setFFmpegUseMediacodec(int use) {
        useMediacodec = use;
    }

    public static int H264AACMuxer(String videoPath, String audioPath, String outPath) {
        return copy(new File(videoPath == null ? "" : videoPath).isFile() ? videoPath : audioPath, outPath);
    }

    public static int cutMp3(String inPath, String outPath, String codec, String start, String duration) {
        return copy(inPath, outPath);
    }

    public static int videoToMp3(String inPath, String outPath, String codec, String start, String duration) {
        return copy(inPath, outPath);
    }

    private static int copy(String from, String to) {
        if (from == null || to == null || !new File(from).isFile()) {
            return -1;
        }
        File target = new File(to);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
