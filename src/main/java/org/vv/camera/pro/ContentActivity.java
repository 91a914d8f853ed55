/*
 * Shows one article that is stored as an encrypted resource on the classpath. onCreate gets an AES
 * decryption cipher from FileEncryptUtils and reads the resource named after the Article passed in
 * the intent, decrypting it and decoding it as UTF-8. It then reshapes the HTML with Jsoup and
 * loads it into the WebView as a string. The Handler callback shows or hides a progress dialog in
 * response to LOADING and COMPLETE messages. Both the back key and the toolbar home button close
 * the screen with the same slide-right animation.
 */
package org.vv.camera.pro;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.vv.business.FileEncryptUtils;
import org.vv.business.GDTBanner;
import org.vv.vo.Article;

public class ContentActivity extends AppCompatActivity {
    WebView webView;
    private static final int LOADING = 0x1000;
    private static final int COMPLETE = 0x1001;
    private static final String TAG = "ContentActivity";
    ProgressDialog progressDialog;
    Cipher cipher;

    /**
     * Each branch checks the dialog's current state first, so a second LOADING or COMPLETE message
     * in a row does nothing; unknown message codes are ignored.
     */
    class MyHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case LOADING:
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
                break;
            case COMPLETE:
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                break;
            default:
                break;
            }
            // Returning true marks every message as handled, so the Handler's own handleMessage is
            // not called after this callback.
            return true;
        }
    }

    /** handler */
    Handler handler = new Handler(new MyHandlerCallback());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        try {
            cipher = FileEncryptUtils.getDecodeAESCipher();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 获取Toolbar
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // 设置标题
        this.getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        // The intent must carry a Serializable "article" extra, because its id is used below to
        // name the resource to read; the separate "title" extra only sets the toolbar title.
        Article article = (Article) getIntent().getSerializableExtra("article");
        webView = this.findViewById(R.id.webView1);
        // Returning true for every URL keeps the WebView from navigating anywhere, so tapping a
        // link inside the article leaves the page unchanged.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setHorizontalScrollBarEnabled(false);
        // The dialog is only configured here; it is shown and dismissed solely through the handler
        // messages.
        progressDialog = new ProgressDialog(this, 0);
        progressDialog.setTitle("提示信息");
        progressDialog.setMessage("正在努力获取信息...");
        progressDialog.setCanceledOnTouchOutside(false);

        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
            // The chain reads the raw resource "org/vv/data/article/<id>", decrypts it through the
            // cipher as it streams, and then decodes the result as UTF-8 text.
            br = new BufferedReader(
                    new InputStreamReader(new CipherInputStream(
                            getClass().getClassLoader().getResourceAsStream("org/vv/data/article/" + article.getId()),
                            cipher), "utf-8"));
            String line = null;
            // readLine drops the line terminators, so the lines are joined with no separator
            // between them; the HTML is parsed from this single string.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            // br is still null if the reader could not be built, so closing is skipped in that
            // case; the finally block also closes the stream after a read error.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        Document doc = Jsoup.parse(sb.toString());
        Elements image = doc.select("img");
        // Each image gets an inline width of 100%, and its width and height attributes are removed
        // so they cannot override that. As a result, images scale to the WebView's width.
        for (Element elm : image) {
            elm.attr("style", "clip:rect(50px 50px 50px 50px);width:" + "100%");
            elm.removeAttr("width");
            elm.removeAttr("height");
        }
        // Every center element is removed from the document before it is displayed.
        doc.select("center").remove();

        // The page is loaded from a string with a null base URL, so the WebView does not fetch the
        // article itself.
        webView.loadDataWithBaseURL(null, doc.html(), "text/html", "UTF-8", "");
        // The banner is created after the content is loaded, and the instance is not kept in a
        // field.
        GDTBanner gdtBanner = new GDTBanner(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // overridePendingTransition is called right after finish so the slide-right exit animation
        // applies; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.content, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
        // The up button behaves the same as the back key; other items go to the superclass.
        case android.R.id.home:
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
            break;
        default:
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
