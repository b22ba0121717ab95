/*
 * Gives the user a blank white sheet for rough work. The activity adds a DrawView into the frame
 * container, and the clear item in the menu calls its clear method. DrawView keeps one Path per
 * stroke: a touch down starts a new path, move and up events extend the newest one, and each event
 * asks for a redraw that paints all the paths again.
 */
package gk.gkquizgame.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.midanix.PageAdsAppCompactActivity;

import gk.gkquizgame.R;

import java.util.ArrayList;

/**
 * Rough work sheet for a test: the finger draws on a blank page, and the menu clears it.
 */
public class RoughEditorActivity extends PageAdsAppCompactActivity {

    private DrawView drawView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.rough_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawView = new DrawView(this);
        ((FrameLayout) findViewById(R.id.fl_container)).addView(drawView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.action_clear, Menu.NONE, R.string.rough_clear)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.action_clear) {
            drawView.clear();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each touch from down to up becomes one path; all paths are drawn on every frame.
     */
    static class DrawView extends View {

        /**
         * Grows by one path per stroke and is emptied only by clear.
         */
        private final ArrayList<Path> paths = new ArrayList<>();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DrawView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // The width is 4 dp in pixels, e.g. 8 px at a density of 2.0.
            paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Path path = new Path();
                    path.moveTo(event.getX(), event.getY());
                    paths.add(path);
                    break;
                // Move and up both add a line segment to the newest path, so the point where the
                // finger lifts is part of the stroke.
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    // Guards against a move or up event that arrives with no path started.
                    if (!paths.isEmpty())
                        paths.get(paths.size() - 1).lineTo(event.getX(), event.getY());
                    break;
                default:
                    // Any other action, such as a cancel, is declined, with no change to the paths
                    // and no redraw.
                    return false;
            }
            // Schedules onDraw so the new segment shows at once.
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // All paths are drawn again each frame, so the drawing cost grows with the number of
            // strokes.
            for (Path path : paths)
                canvas.drawPath(path, paint);
        }

        void clear() {
            // Removing the paths is enough, since the white background fills the view on the next
            // draw.
            paths.clear();
            invalidate();
        }
    }
}
