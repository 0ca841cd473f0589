/*
 * Reads decoded RGBA frames from the encode bridge and writes them as an animated GIF to
 * config.filePath. run calls setUp to open the file and configure the encoder, reports the outcome
 * through setStarted, then runs doEncode. doEncode copies each frame into a reused byte array,
 * adds it to the GIF and hands the buffer back through recycleBuffer. isEnd is set once run
 * finishes, and setEndUse lets a caller stop the loop once no frame is waiting.
 */
package com.ralvarex.videoutils.code.readpix;

import android.graphics.Bitmap;
import android.util.Log;

import com.ralvarex.videoutils.code.AbstractWorker;
import com.ralvarex.videoutils.code.Bridge;
import com.ralvarex.videoutils.code.VideoConfig;

import java.io.FileOutputStream;
import java.io.IOException;

public class GifCommonEncoderWorker extends AbstractWorker {
    private static final boolean VERBOSE = false;
    private static final String TAG = "GifCommonEncoderWorker";
    private final VideoConfig config;
    private byte[] frameData;
    private int mVideoColorFormat;
    private AnimatedGifEncoder animatedGifEncoder;
    private FileOutputStream outputStream;

    private final Bridge.EncodeBridge encodeBridge;

    private boolean useSofeEncode=false;

    private int trackIndex = 0;

    private boolean isUserRgbToYuv=false;

    private int fpsTotle = 0;

    public boolean isEnd = false;

    private boolean isUseEnd = false;

    public GifCommonEncoderWorker(final VideoConfig config, final Bridge.EncodeBridge bridge,int fpsTotle) {
        super("VideoCommonEncoderWorker");
        this.config = config;
        this.encodeBridge = bridge;
        this.fpsTotle = fpsTotle;
    }

    @Override
    public boolean setUp() {
        if (config == null) {
            return false;
        }

        Log.d("EncodeParam", "width * height = " + config.videoOutputWith + " * " + config.videoOutputHeight
                + " ,videoFrameRate:" + config.videoFrameRate + " ,iFrameInterval:" + config.videoIFrameInterval);

        mVideoColorFormat = chooseVideoEncoder();
        useSofeEncode = true;

        // Tells the bridge which pixel layout this worker expects before any frame is requested.
        encodeBridge.setColorformat(1094862674);
        // Buffer size is w*h*3/2 for YUV420 and w*h*4 for RGBA; at 320x240 that is 115200 versus
        // 307200 bytes.
        if(isUserRgbToYuv){
            frameData = new byte[ config.videoOutputWith* config.videoOutputHeight * 3 / 2];
        }else{
            frameData = new byte[ config.videoOutputWith* config.videoOutputHeight * 4];
        }
        try{

            outputStream = new FileOutputStream(config.filePath);
            animatedGifEncoder = new AnimatedGifEncoder();
            animatedGifEncoder.start(outputStream);
            // A repeat count of 0 makes the GIF loop indefinitely.
            animatedGifEncoder.setRepeat(0);
            //设置GIF位图的透明颜色（0xFFFFFF）
            animatedGifEncoder.setTransparent(16777215);
            //新增帧之前设置帧的延迟
            animatedGifEncoder.setDelay(1000/config.videoFrameRate);

            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void run(){
        boolean ready = setUp();

        if(ready){
            encodeBridge.setStarted(1);
            doEncode();
        }else{
            encodeBridge.setStarted(-1);
        }

        // Set whether or not setUp succeeded, so callers polling isEnd() are released in both
        // cases.
        isEnd = true;
        try{
            release();
        }catch (Exception e){

        }
    }


    private int chooseVideoEncoder() {
        return 0;
    }

    private void doEncode() {
         int count = 0;
        while (!isInterrupted()) {
            Bridge.VideoFrame videoFrame = encodeBridge.getDecodedFrame();

            if(videoFrame != null){
                count ++;
                // Allocated lazily once and reused for every frame; its size assumes 4 bytes per
                // pixel.
                if(datargba == null){
                    datargba = new byte[config.videoOutputWith*config.videoOutputHeight*4];
                }
                // Frames with fewer than w*h*4 bytes are skipped but still counted toward
                // fpsTotle.
                if(videoFrame.byteBuffer.remaining() >= datargba.length){
                    videoFrame.byteBuffer.get(datargba);
                    animatedGifEncoder.addFrame(datargba,config.videoOutputWith, config.videoOutputHeight);
                }

                // The buffer goes back to the bridge whether or not it was encoded, so the bridge
                // can reuse it.
                encodeBridge.recycleBuffer(videoFrame.byteBuffer);

                if(count>=fpsTotle){
                    break;
                }
            }else{
                //没有数据且已标记结束时退出
                if(isUseEnd){
                    break;
                }
            }

        }

        // finish writes the GIF trailer; it must run before the stream is closed.
        animatedGifEncoder.finish();
        try{
            outputStream.flush();
            outputStream.close();
        }catch (IOException e){
            e.printStackTrace();
        }


    }



    private byte[] datargba = null;


    /**
     * Returns packed ARGB ints in row-major order, width*height entries long.
     */
    public int[] getImageData(Bitmap bitmap)
    {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] rgbArr = new int[width * height];
        //像素数组，偏移，行宽，x偏移，y偏移，宽，高
        bitmap.getPixels(rgbArr,0,width,0,0,width,height);
        return rgbArr;
    }


    public boolean isEnd(){
        return isEnd;
    }

    /**
     * Once true, doEncode exits the next time the bridge has no frame ready.
     */
    public void setEndUse(boolean isUseEnd){
        this.isUseEnd = isUseEnd;
    }


    private void release() {
    }




}
