package com.thjhsoft.protocal;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the user agreement screen of an outside library that no registry serves. The
 * boolean extra "isAgreement" picks the text: true shows the user agreement, false the privacy
 * policy.
 */
public class UserProtocolActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isAgreement = getIntent().getBooleanExtra("isAgreement", true);
        TextView tvContent = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        tvContent.setPadding(padding, padding, padding, padding);
        if (isAgreement) {
            setTitle("用户协议");
            tvContent.setText("使用本应用即表示您同意本协议。本应用提供照片信息查看与摄影计算工具，按现状提供。");
        } else {
            setTitle("隐私政策");
            tvContent.setText("本应用只在本机读取您选择的照片，不收集、不上传任何个人信息。");
        }
        setContentView(tvContent);
    }
}
