/*
 * Reads and writes the system brightness, brightness mode and screen-off timeout through
 * Settings.System, behind a lazily created singleton. Each accessor is synchronized on the
 * instance and catches every exception, printing its stack trace. A failed read therefore returns
 * the method's fallback value, and a failed write leaves the setting unchanged.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.content.Context;
import android.provider.Settings;

public class BrightnessSettings {
    /**
     * Guards only the creation of the instance; the accessors lock on the instance itself.
     */
    private static Object lock=new Object();
    private static Context appContext;
    public static BrightnessSettings instance;

    /**
     * The first caller's context is the one kept; contexts passed on later calls are ignored.
     */
    public static BrightnessSettings getInstance(Context context) {
        synchronized (lock) {
            if (instance == null)
                instance = new BrightnessSettings(context);
        }
        // Returned outside the lock, after the null check has run under it.
        return instance;
    }

    /**
     * Stores the context in a static field, so it outlives this object and is shared by every
     * call.
     */
    private BrightnessSettings(Context context) {
        appContext=context;
    }

    /**
     * Writes the same setting as setBrightnessModeValue.
     */
    public synchronized void setBrightnessMode(int mode){
        try {
            Settings.System.putInt(appContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取屏幕保持时间
    public synchronized int getScreenOffTimeout(){
        // 15000 is returned both when the setting is absent and when the read throws.
        int value=15000;
        try {
            value = Settings.System.getInt(appContext.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT, 15000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    //设置屏幕保持时间
    public synchronized void setScreenOffTimeout(int value){
        try {
            Settings.System.putInt(appContext.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取屏幕亮度：screenBrightness 0-255
    public synchronized int getScreenBrightness(){
        // This getInt overload has no default and throws when the setting is missing, so 0 comes
        // back in that case.
        int value=0;
        try {
            value = Settings.System.getInt(appContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    //设置系统屏幕亮度：0~255
    public synchronized void setScreenBrightness(int value){
       try {
           Settings.System.putInt(appContext.getContentResolver(),
                   Settings.System.SCREEN_BRIGHTNESS,value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //获取屏幕亮度模式
    public synchronized int getBrightnessMode(){
        // Falls back to 0, the same way as the brightness read, when the mode setting cannot be
        // read.
        int value=0;
        try {
            value = Settings.System.getInt(appContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * Same write as setBrightnessMode under another name.
     */
    public synchronized void setBrightnessModeValue(int value){
        try {
            Settings.System.putInt(appContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
