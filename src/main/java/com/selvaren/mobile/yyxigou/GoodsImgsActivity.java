/*
 * Shows the picture-and-text description of one goods in a WebView, built from the goods id passed
 * as the intent extra "id", with a back button that closes the page.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.selvaren.mobile.tools.ScreenStatusTool;

/**
 * 商品图文详情界面
 *
 */
public class GoodsImgsActivity extends Activity implements View.OnClickListener {

    private WebView web_imgs; // 显示域
    private ImageView bg_back; // 返回键

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_imgs);
        ScreenStatusTool.setStatusBarTint(this);
        web_imgs = (WebView) findViewById(R.id.web_imgs);

        bg_back = (ImageView) findViewById(R.id.bg_back);

        Bundle data = this.getIntent().getExtras(); // 获取参数
        // The caller must supply extras containing "id"; the value is appended as a query
        // parameter.
        String id = "id=" + data.getString("id");
        String url = "http://shop.example/api.php?c=Goods&a=show&" + id;
        web_imgs.getSettings().setJavaScriptEnabled(true);
        web_imgs.loadUrl(url);
        // With this client, links tapped on the page keep loading in this view.
        web_imgs.setWebViewClient(new HelloWebViewClient()); // 页面内链接在当前WebView中打开
        bg_back.setOnClickListener(this);
    }

    /**
     * View点击事件处理方法
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bg_back: // 返回按钮
                this.finish();
                break;
        }
    }

    /**
     * Loads every requested link in the same view and returns true, so the system does not hand
     * the URL to another app.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

}
