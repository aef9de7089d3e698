/*
 * Background thread that uploads one cached log file from the external storage root, named after
 * the package, and deletes it only when the server's reply is flagged as success. The constructor
 * stores the Context in a static field, so all instances share whichever context was passed last.
 * Calling start() runs the whole read, post and delete sequence once.
 */
package com.fennelin.stat.dao;

import android.content.Context;
import android.os.Environment;

import com.fennelin.stat.common.NetworkUitlity;
import com.fennelin.stat.common.UmsConstants;
import com.fennelin.stat.objects.MyMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class GetInfoFromFile extends Thread {
    /**
     * Static, so each new instance overwrites the context seen by every instance.
     */
    public static Context context;
    
    public GetInfoFromFile(Context c){
        context = c;
    }
    /**
     * @see java.lang.Thread#run()
     */
    public void run() {
        try {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mobclick_agent_cached_" + context.getPackageName());
            // With no cached file the thread ends without any network call.
            if (file.exists()) {
                FileInputStream in = new FileInputStream(file);
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int bytesRead = -1;
                
                while ((bytesRead = in.read(buffer)) != -1) {
                    content.write(buffer, 0, bytesRead);
                }
                in.close();
                // The whole file is decoded at once with the platform default charset.
                MyMessage message = NetworkUitlity.post(UmsConstants.preUrl + "/log!uploadLog.do", content.toString());
                // If the flag is false the file is kept, so a later run sends the same content
                // again.
                if(message.isFlag()){
                    file.delete();
                }
            }
            
        } catch (Exception e) {
            // Missing storage, read errors and network failures are all only printed, and the file
            // stays in place.
            e.printStackTrace();
        }
    }
}
