/*
 * Shows text read from a raw resource and offers two buttons that open the same protocol screen.
 * The two buttons differ only in the boolean "isAgreement" extra, which is true for btn_agree and
 * false for btn_safe.
 */
package org.vv.camera.pro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.thjhsoft.protocal.UserProtocolActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class InfoMenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_menu);
        TextView tv_info=findViewById(R.id.tv_info);
        tv_info.setText(readAbout(R.raw.about));
        findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(InfoMenuActivity.this, UserProtocolActivity.class);
                intent.putExtra("isAgreement", true);
                InfoMenuActivity.this.startActivity(intent);
            }
        });
        findViewById(R.id.btn_safe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(InfoMenuActivity.this, UserProtocolActivity.class);
                intent.putExtra("isAgreement", false);
                InfoMenuActivity.this.startActivity(intent);
            }
        });
        // Replaces the text set earlier with the same resource text plus the literal suffix
        // "2.15", so this is the text the user sees.
        tv_info.setText(readAbout(R.raw.about)+"2.15");
    }

    /**
     * Reads the raw resource as UTF-8 line by line and appends the system line separator after
     * every line, so non-empty text always ends with one.
     */
    private String readAbout(int rawID){
        BufferedReader reader = null;
        StringBuilder builder=new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(
                    this.getResources().openRawResource(rawID), "utf-8"));
            String lineStr = null;
            while ((lineStr = reader.readLine()) != null) {
                builder.append(lineStr);
                builder.append(System.getProperty("line.separator"));
            }
        } catch (IOException e) {
            // On a read failure the text gathered so far is returned, possibly empty, instead of
            // an exception.
            e.printStackTrace();
        } finally {
            // reader stays null if building the reader threw, and then there is nothing to close.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }

}
