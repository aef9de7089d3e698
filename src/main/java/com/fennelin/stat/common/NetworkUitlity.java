/*
 * Posts a JSON string through the Apache HTTP client and folds the reply into a MyMessage. The
 * call blocks, and UmsAgent runs it on its own threads.
 */
package com.fennelin.stat.common;

import android.util.Log;

import com.fennelin.stat.objects.MyMessage;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class NetworkUitlity {
    /**
     * Posts data (JSON text) to url. The server answers {"flag":1 or 0,"msg":...}; any failure gives
     * a message whose flag is false.
     */
    public static MyMessage post(String url, String data) {
        MyMessage message = new MyMessage();
        if (UmsConstants.DebugMode) {
            Log.d("UmsAgent", url + " " + data);
        }
        try {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(url);
            post.setEntity(new StringEntity(data, "UTF-8"));
            HttpResponse response = client.execute(post);
            String body = EntityUtils.toString(response.getEntity(), "UTF-8");
            // The body is read before the client shuts down, since shutdown releases the
            // connection the entity streams from.
            client.getConnectionManager().shutdown();
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                JSONObject json = new JSONObject(body);
                // optInt gives 0 for a missing or non-numeric flag, so only a positive flag counts
                // as accepted.
                message.setFlag(json.optInt("flag") > 0);
                message.setMsg(json.optString("msg"));
            } else {
                // A non-200 status keeps the raw body as msg, with the flag still false.
                message.setMsg(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // msg carries the exception's text, so callers can log why the post failed.
            message.setMsg(String.valueOf(e));
        }
        return message;
    }
}
