package com.velletix.android.device.sdk;

import android.content.Context;

import com.velletix.android.device.sdk.crypto.AesEncryptor;
import com.velletix.android.device.sdk.client.CollectGyroAcceleInfo;
import com.google.gson.Gson;
import com.velletix.android.device.sdk.http.ApiPostUtil;
import com.velletix.android.device.sdk.repository.GatherConfig;
import com.velletix.android.device.sdk.utils.DeviceUtils;
import com.velletix.android.device.sdk.utils.LogUtils;
import com.velletix.android.device.sdk.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Sends the latest xyz and angle strings on a timer; set them before startGyroPush, since a null
 * value is sent as-is.
 */
public class GyroPusher {

    private Context context;
    private final Gson gson;
    private String cst;
    private String xyz;
    private String angle;

    /**
     * gyroCollector is dereferenced by pushTask after the fifth push to unregister it, so it must
     * not be null.
     */
    public GyroPusher(Context context, CollectGyroAcceleInfo gyroCollector) {
        this.context = context;
        gson = new Gson();
        pushCount = 0;
        this.gyroCollector = gyroCollector;
    }


    public GyroPusher setXyz(String xyz) {
        this.xyz = xyz;
        return this;
    }

    public GyroPusher setAngle(String angle) {
        this.angle = angle;
        return this;
    }

    /**
     * Reads CST from shared preferences on every push, so a value stored after construction is
     * still picked up.
     */
    private void pushGyroData(){
        cst= SPUtils.getSharedStringData(context,"CST");
        Map<String,Object> data = new HashMap<>();
        data.put("CST",cst);
        data.put("xyz",xyz);
        data.put("angle",angle);
        data.put("sendTime",DeviceUtils.getCurrentTimestamp());
        LogUtils.debug("gyro push request:"+data.toString());
        String result = "";
        try {
             // The map is turned into JSON and encrypted, and the ciphertext goes out as the only
             // field, "message", of a second JSON object.
             String message = AesEncryptor.encrypt(gson.toJson(data),"YOUR_AES_KEY_16B");
            Map<String,Object> map = new HashMap<>();
            map.put("message",message);
            ApiPostUtil util = new ApiPostUtil(GatherConfig.GYRO_URL, 10000, 10000);
            result = util.sendHttps(gson.toJson(map), "POST","UTF-8");
            LogUtils.debug("gyro push result:"+result);
        }catch (Throwable e){
            LogUtils.debug(e.toString());
        }
    }

    /**
     * Set in the constructor and afterwards changed only on the Timer's thread, inside pushTask.
     */
    int pushCount;
    Timer timer;

    // Pushes up to 5 times, then stops the timer and unregisters the gyro listener
    TimerTask pushTask = new TimerTask() {
        @Override
        public void run() {
            try {
                // Counts pushes made, not ticks: the sixth tick stops the timer and unregisters
                // the gyro listener instead of sending.
                if(pushCount>=5){
                    pushTask.cancel();
                    timer.cancel();
                    gyroCollector.unRegisterGyro();
                }else{
                    pushGyroData();
                    pushCount++;
                }
            }catch (Throwable e){
                LogUtils.error(e.toString());
            }
        }
    };



    private CollectGyroAcceleInfo gyroCollector;
    public void startGyroPush(){
        try{
            long delay = 0;
            // Period is 30 minutes (30*1000*60 ms); with zero delay the first push runs at once,
            // so the five pushes span about two hours.
            long loopTime = 30*1000*60;
            // A second call while the timer exists does nothing; once the timer is cancelled it
            // stays non-null, so pushing cannot be restarted on this instance.
            if(timer==null){
                timer = new Timer();
                timer.schedule(pushTask, delay, loopTime);
            }
        }catch (Throwable e){
            LogUtils.error(e.toString());
        }
    }


}
