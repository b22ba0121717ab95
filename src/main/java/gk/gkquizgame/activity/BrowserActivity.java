package gk.gkquizgame.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.midanix.PageAdsAppCompactActivity;

import gk.gkquizgame.R;

/**
 * Shows a web page. "data" is either a full url or, for PDF articles, the "id/pdf" path that
 * DbHelper.getUrlForPDF returns, which is served under the main host's "pdf/" folder.
 */
public class BrowserActivity extends PageAdsAppCompactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        setupToolbar(getIntent().getStringExtra("Title"));
        loadUrl(getUrl(getIntent().getStringExtra("data")));
    }

    private void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * For example "12/notes.pdf" gives the gk_main_host setting followed by "pdf/12/notes.pdf".
     */
    private String getUrl(String data) {
        if (data != null && !(data.startsWith("http://") || data.startsWith("https://")))
            return getString(R.string.gk_main_host) + "pdf/" + data;
        return data;
    }

    private void loadUrl(String url) {
        WebView webView = findViewById(R.id.wv_browser);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // Links open inside this screen rather than in another browser.
        webView.setWebViewClient(new WebViewClient());
        if (url != null)
            webView.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
