package com.melsaria.yuanchong.mainview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Map;

/**
 * Stand-in for the app's main screen. Its Flutter UI can't run here, so it shows as text the page
 * (and arguments) that FlutterService.openPage asked for, or the home page "/" when none.
 */
public class MainActivity extends Activity {
    /** The page shown now. */
    public String page = "/";
    public TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textView = new TextView(this);
        setContentView(textView);
        show(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        show(intent);
    }

    private void show(Intent intent) {
        String p = intent.getStringExtra("page");
        page = p == null || p.isEmpty() ? "/" : p;
        Map<?, ?> args = (Map<?, ?>) intent.getSerializableExtra("arguments");
        textView.setText("page: " + page + (args == null || args.isEmpty() ? "" : " " + args));
    }
}
