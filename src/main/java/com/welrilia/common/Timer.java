package com.welrilia.common;

import android.os.Handler;
import android.os.Message;

/**
 * One-shot timer: sleeps nTime milliseconds on a worker thread, then calls onTick once on the
 * creating thread.
 */
public class Timer implements Runnable
{
    public interface TimerListener
    {
        /**
         * 타이머 틱마다 호출
         */
        void onTick();
    }

    TimerListener eventListener;
    private long nTime;

    /**
     * This handler is bound to the creating thread's Looper, so the timer must be constructed on a
     * thread that has one.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            if(msg.what == 0){
                if(eventListener != null) {
                    eventListener.onTick();
                }
            }
        }
    };
    private Thread thread;

    /**
     * 생성자
     * @param listener
     * @param nTime
     */
    public Timer(TimerListener listener, long nTime)
    {
        this.eventListener = listener;
        this.nTime = nTime;
        // Counting starts during construction.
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
     * 쓰레드 구현
     */
    @Override
    public void run() {
        try{
            // An interrupt from stop() ends the sleep early and cancels the message below.
            Thread.sleep(nTime);
        }catch(Exception ex){ return; }
        handler.sendEmptyMessage(0);
    }
}
