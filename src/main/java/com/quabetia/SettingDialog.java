/*
 * Shows a web page in a WebView inside a styled dialog, with a button that closes it. The
 * constructors that take a context set the dialog layout and then call init, which loads url and
 * wires the button.
 */
package com.quabetia;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SettingDialog  extends  Dialog implements View.OnClickListener{

    private String url;

    /**
     * This constructor neither sets the layout nor calls init, so no WebView or button is set up.
     */
    public SettingDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public SettingDialog(@NonNull Context context,String url) {
        super(context, R.style.setting_dialog_style);
        setContentView(R.layout.dialog);
        // Must be assigned before init, because init passes url to loadUrl.
        this.url = url;
        init();
    }

    public SettingDialog(@NonNull Context context) {
        super(context , R.style.setting_dialog_style);
        setContentView(R.layout.dialog);
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void init(){
        // The view lookups depend on setContentView having run first in the constructor.
        WebView webView = findViewById(R.id.webView);
        webView.loadUrl(url);
        Button  button = findViewById(R.id.bt_sure);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any click on bt_sure cancels the dialog, which also triggers a cancel listener if one
        // was given.
        cancel();
    }
}
