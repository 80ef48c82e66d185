/*
 * Shows the user-agreement and privacy prompt before the app goes on to MainActivity. It reads a
 * flag from private preferences; when a stored value is found, it starts MainActivity and
 * finishes. Otherwise it fills a TextView with the notice text and makes the two bracketed titles
 * blue and clickable, each opening a SettingDialog on its own web page. The agree button stores
 * the flag and moves on, and the cancel button just closes the screen.
 */
package com.quabetia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class PermissionsMainActivity extends Activity {
    private View mPopupWindowView;
    /**
     * Opened in initView and used again by the agree button's listener to record consent.
     */
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, which looks up tv_info, bt_sure and bt_cancle in this layout.
        setContentView(R.layout.permissions);
        initView();
    }
    /**
     * 弹出Dialog
     */
    private void showDialog() {
        mPopupWindowView = getLayoutInflater().inflate(R.layout.permissions, null, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        //设置Dialog居中显示
        params.gravity = Gravity.CENTER;
        addContentView(mPopupWindowView, params);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPopupWindowView.setVisibility(View.GONE);
            }
        }, 2000);

    }
    private void initView(){
        // The file and the key are both named "permissions"; the empty default stands for "no
        // consent recorded yet".
        sharedPreferences = getSharedPreferences("permissions", MODE_PRIVATE);
       String str =  sharedPreferences.getString("permissions" , "");
       // A stored value means the user agreed on an earlier launch, so the prompt is skipped.
       if("" != str){
           startActivity(new Intent(this, MainActivity.class));
           finish();
       }
        TextView textView = findViewById(R.id.tv_info);
        String text = "\u3000\u3000您好，感谢信任并使用示例影院！我们我们依据最新法律法规、监管政策要求及业务实际情况,更新了《示例影院用户协议》、《示例影院隐私协议》特此向您推送 本提示。\n" +
                " \u3000\u3000请您务必仔细阅读并透彻理解相关条款内容,在确认充分理解并同意后使用 示例影院相关产品或服务。点击同意即代表您已阅读并同意这些协议,如果您不同意,将可能影响使用示例影院的产品和服务。\n" +
                "\u3000\u3000我们将按法律法规要求,采取相应安全保护措施,尽力保护您的个人信息安全可控。";
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(text);

        // Tapping the first bracketed title opens a SettingDialog that loads this page in its
        // WebView.
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SettingDialog dialog = new SettingDialog(PermissionsMainActivity.this, "https://article.film.example/zb_users/upload/html/27.html");
                dialog.show();
            }
        };
        // Same as above for the second bracketed title, with its own page.
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SettingDialog dialog = new SettingDialog(PermissionsMainActivity.this, "https://article.film.example/zb_users/upload/html/261.html");
                dialog.show();
            }
        };

        // Each span covers one title including both brackets. With 《 at 47 and 》 at 56 the range
        // is 47 to 57. The text must contain these brackets, or indexOf returns -1 and setSpan
        // throws.
        int start = text.indexOf("《");//第一次出现的位置
        int end = text.indexOf("》") + 1;//+1防止最后一个文字无法点击
        // The text holds exactly two titles, so lastIndexOf finds the second one; with 《 at 57 and
        // 》 at 66, span2 covers 57 to 67.
        int start2 = text.lastIndexOf("《");
        int end2 = text.lastIndexOf("》")+1;

        System.out.println(start);
        System.out.println(end);
        System.out.println(start2);
        System.out.println(end2);

        ssb.setSpan(span,start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(span2,start2,end2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(ssb);

        //将字体颜色设置为蓝色
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("blue"));
        ForegroundColorSpan blueSpan2 = new ForegroundColorSpan(Color.parseColor("blue"));
        // The colour spans reuse the same ranges as the clickable spans, so each visible link
        // matches its tap area.
        ssb.setSpan(blueSpan,start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(blueSpan2,start2,end2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //配置 TextView
        textView.setMovementMethod(LinkMovementMethod.getInstance());//绑定
        // Set again so the TextView picks up the colour spans added to ssb after the first
        // setText.
        textView.setText(ssb);
        Button sureButton = findViewById(R.id.bt_sure);
        Button cancel_button = findViewById(R.id.bt_cancle);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored value only has to be non-empty for the check in initView on the next
                // launch; commit writes it before MainActivity starts.
                sharedPreferences.edit().putString("permissions","permissions").commit();
                startActivity(new Intent(PermissionsMainActivity.this, MainActivity.class));
                // Finishing removes the prompt, so Back from MainActivity does not return to it.
                finish();
            }
        });
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is saved, so the prompt appears again on the next launch.
                finish();
            }
        });

    }

    public interface CallBackListen {
        void onSuccess(String imageUrl);
    }



}
