/*
 * Bridges Java and native code for version info, storage paths and purchases. getAppVersion reads
 * the installed package's version from PackageManager and passes it to native code through
 * SendVersion. CreateFile and getSDPath each pass one storage path through SendVersionResource,
 * but only when external storage is mounted; otherwise they log and send nothing. The private buy
 * hands a pay code to the EpayFaxing instance bound to MainActivity's context.
 */
package com.fennelin.mcaxl.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.fennelin.mcaxl.MainActivity;
import com.fennelin.mcaxl.pay.EpayFaxing;

import java.io.File;

public class JniUtil {

	//支付类型
    public static final int YFT = 1;// 宜付通 计费
    public static final int YDMM = 2;// ydmm 计费
    public static final int YDMM_YFT = 3;// ydmm 失败后走宜付通计费
    public static final int YFT_FAXING = 4;// 宜付通 计费
    public static final int CUCC = 5;// cucc 计费
    /**
     * Selected billing type, fixed at compile time to 4 among the codes above.
     */
    public static final int paytype =YFT_FAXING;

    public static native void SendVersion(int vercode,String versionname);
    public static native void SendVersionResource(String respath);
    public static native void initUmengChannel(String channel);
    public static native void buySuccess(String code);
    private static void buy(String paycode){
    	// The cast requires getContext to return a MainActivity; any other Context type throws
    	// ClassCastException.
    	EpayFaxing.getInstance((MainActivity)MainActivity.getContext()).buy(paycode);
    }
    public static void getAppVersion() {
        
        PackageManager pm = MainActivity.getContext().getPackageManager();
        
        try {
            PackageInfo pi = pm.getPackageInfo(MainActivity.getContext().getPackageName(), 0);
            String versionName = pi.versionName;
            int versioncode = pi.versionCode;
             // Reached only when the package lookup succeeds; on NameNotFoundException the native
             // side gets no version at all.
             SendVersion(versioncode,versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }  
        
    }
    
    
    public static void CreateFile() {
        try{
             
            boolean sdCardExist = Environment.getExternalStorageState()
            .equals(Environment.MEDIA_MOUNTED);
            if (sdCardExist) {
    
                    // The app-specific external files directory; if getExternalFilesDir returns
                    // null, the NullPointerException is caught by the outer catch and nothing is
                    // sent.
                    String resourcePath = MainActivity.getContext().getExternalFilesDir(null).getAbsolutePath();

                  File dir=new File(resourcePath);
                  if(!dir.exists())
                  {
                        // The result of mkdirs is not checked, so the path is sent whether or not
                        // the directory was created.
                        dir.mkdirs();    
                  }
                  
                  SendVersionResource(resourcePath);
                   
            }
            else{
                Log.i("111", "ZY no sdcdrd");
            } 
        }catch(Exception e)
        {
            e.printStackTrace();    
        }
        
    }
    
    public static void getSDPath() {
        try {
            boolean sdCardExist = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
            if (sdCardExist) {

                // Unlike CreateFile, this sends the root of shared external storage rather than
                // the app-specific directory, and creates nothing.
                String resourcePath = Environment.getExternalStorageDirectory().toString();

                SendVersionResource(resourcePath);

            } else {
                Log.i("111", "ZY no sdcdrd");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
