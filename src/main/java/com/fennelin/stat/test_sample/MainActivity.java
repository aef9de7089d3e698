/*
 * Sample screen that exercises UmsAgent. onCreate sets the base URL, registers error reporting,
 * checks for updates, sets the report policy, posts client data and then turns on debug mode. One
 * button sends a "btn_click" event and the other throws on purpose to test error reporting.
 * onResume and onPause forward to UmsAgent, and the back key asks for confirmation before
 * finishing.
 */
package com.fennelin.stat.test_sample;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fennelin.mcaxl.R;
import com.fennelin.stat.UmsAgent;
import com.fennelin.stat.common.UmsConstants;

public class MainActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stat_sample);
        Button button_event = findViewById(R.id.button_event);
        Button button_error = findViewById(R.id.button_error);

        // The system property "ums.base.url", if set, overrides the fallback address.
        UmsAgent.setBaseURL(System.getProperty("ums.base.url", "http://203.0.113.1:8086"));

        UmsAgent.onError(this);
        UmsAgent.update(this);
        UmsAgent.setDefaultReportPolicy(this, 1);

        UmsAgent.postClientData(this);
        // DebugMode is set after the startup calls above, so those calls run with its earlier
        // value.
        UmsConstants.DebugMode = true;

        button_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(MainActivity.this, "btn_click");
            }
        });

        // 故意触发除零异常，用于测试错误上报
        button_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int a = 0;
                // Integer division by zero throws ArithmeticException, and nothing here catches
                // it.
                int b = 100 / a;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmsAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // UmsAgent.onPause runs before super.onPause, while onResume runs after super.onResume.
        UmsAgent.onPause(this);
        System.out.println("onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        System.out.println("onDestroy");
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key finishes the activity only through
        // the dialog's confirm button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确定退出?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.this.finish();
            }
        });
        // A null listener means "cancel" only dismisses the dialog.
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

}
