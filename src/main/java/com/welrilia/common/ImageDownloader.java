/*
 * Downloads an image over HTTP on a background thread and hands the decoded Bitmap to a listener.
 * Constructing an ImageDownloader starts the work at once. run() calls fileDown() to fill bmp,
 * then posts a callback through handler, so imageDownloadFinish runs on the thread whose Looper
 * the handler was bound to. The listener is called only when decoding produced a bitmap. Any
 * exception leaves bmp null, and then nothing is reported.
 */
package com.welrilia.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader implements Runnable
{
    public interface ImageDownloadListener
    {
        /**
         * 이미지 로딩이 끝나면 호출
         * @param obj
         * @param key
         */
        void imageDownloadFinish(Bitmap obj, Object key);
    }

    ImageDownloadListener eventListener;
    private String FileURL;
    private Bitmap bmp;
    private Object keyObject;

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs this object. That thread must have a Looper, and it is where the listener is
     * later called.
     */
    private Handler handler = new Handler();
    private Thread thread;

    /**
     * 생성자
     * @param listener
     * @param fileUrl
     * @param keyObject
     */
    public ImageDownloader(ImageDownloadListener listener, String fileUrl, Object keyObject) {
        this.eventListener = listener;
        this.FileURL = fileUrl;
        this.keyObject = keyObject;
        // The download begins inside the constructor, so the three fields above must be assigned
        // before start() runs.
        start();
    }

    /**
     * 스레드 시작
     */
    public void start() {
        synchronized(this){
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * 스레드 종료
     */
    public void stop() {
        synchronized(this){
            thread.interrupt();
            thread = null;
        }
    }

    /**
     * 이미지 다운로드
     */
    @Override
    public void run() {
        fileDown();
        new Thread(new Runnable(){
            public void run(){
                handler.post(new Runnable(){
                    public void run(){
                        if (eventListener != null && bmp != null) {
                            eventListener.imageDownloadFinish(bmp, keyObject);
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * 이미지 읽은 후 비트맵 데이터 생성
     */
    private void fileDown(){
        try {
            URL url = new URL(FileURL);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.connect();

            if(conn!=null){
                InputStream is = conn.getInputStream();
                try {
                    bmp = BitmapFactory.decodeStream(is);
                } finally {
                    is.close();
                    conn.disconnect();
                }
            }
        }catch (Exception e){}
    }
}
