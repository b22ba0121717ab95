package gk.gkquizgame.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.midanix.PageAdsAppCompactActivity;

import gk.gkquizgame.R;
import gk.gkquizgame.util.AppPreferences;

/**
 * Article zoom settings. DetailPagerAdapter opens its pages at the stored zoom size (a percent
 * scale) when "is_zoom_size" is on, and fits them to the screen width otherwise.
 */
public class SettingActivity extends PageAdsAppCompactActivity implements CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

    /**
     * The seek bar runs from 0 to MAX_ZOOM - MIN_ZOOM, so progress 0 is a zoom of 50 percent.
     */
    private static final int MIN_ZOOM = 50;
    private static final int MAX_ZOOM = 300;

    private TextView tvZoomSize;
    private SeekBar sbZoomSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setupToolbar();
        initViews();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.setting_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initViews() {
        Switch swZoom = findViewById(R.id.sw_zoom);
        tvZoomSize = findViewById(R.id.tv_zoom_size);
        sbZoomSize = findViewById(R.id.sb_zoom_size);

        boolean isZoom = AppPreferences.getBoolean(this, "is_zoom_size");
        int zoomSize = AppPreferences.getZoomSize(this);
        swZoom.setChecked(isZoom);
        sbZoomSize.setMax(MAX_ZOOM - MIN_ZOOM);
        sbZoomSize.setProgress(zoomSize - MIN_ZOOM);
        sbZoomSize.setEnabled(isZoom);
        showZoomSize(zoomSize);
        // Listeners are set after the stored values are shown, so showing them saves nothing.
        swZoom.setOnCheckedChangeListener(this);
        sbZoomSize.setOnSeekBarChangeListener(this);
    }

    private void showZoomSize(int zoomSize) {
        tvZoomSize.setText(getString(R.string.setting_zoom_size, zoomSize));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppPreferences.setBoolean(this, "is_zoom_size", isChecked);
        // The size only matters while the zoom is on.
        sbZoomSize.setEnabled(isChecked);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        AppPreferences.setZoomSize(this, progress + MIN_ZOOM);
        showZoomSize(progress + MIN_ZOOM);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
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
