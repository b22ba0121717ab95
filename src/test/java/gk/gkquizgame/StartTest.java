/*
 * Drives the launch path under Robolectric: SplashActivity is built with a "type" extra, the
 * intent it records is checked and then used to build MainActivity, and the home grid is compared
 * with the home_cat_name array and AppConstant.IMAGE_RES by adapter position. TestSupport.setUp
 * and tearDown wrap each test with the app's data directory, the content server and reset
 * singletons. Native graphics mode and the fixed 411x731dp xxhdpi qualifiers give real pixels at a
 * known size, which saveScreen then writes out as a PNG.
 */
package gk.gkquizgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import gk.gkquizgame.activity.MainActivity;
import gk.gkquizgame.activity.SplashActivity;
import gk.gkquizgame.util.AppConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, as the README's start command runs it: the launcher screen opens the home screen, whose
 * grid shows the ten categories. A picture of it is saved to target/screens/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class StartTest {

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.tearDown();
    }

    @Test
    public void splashOpensHomeWithTheTenCategories() throws Exception {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        launch.putExtra("type", "0");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // getNextStartedActivity takes the recorded intent off the queue, so it is read once and
        // reused to build MainActivity.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("type"));
        assertTrue(splash.isFinishing());

        // visible() attaches the window so the grid is measured and laid out; without it there
        // would be no child rows and the root view would have zero size for saveScreen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        // The always-true condition just idles the main looper once, letting posted binding and
        // layout work run.
        TestSupport.idleUntil(() -> true);
        RecyclerView grid = main.findViewById(R.id.itemsRecyclerView);
        String[] names = main.getResources().getStringArray(R.array.home_cat_name);
        assertEquals(10, names.length);
        assertEquals(10, grid.getAdapter().getItemCount());
        StringBuilder shown = new StringBuilder("Home grid:");
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            // Children need not match their index, so the adapter position maps each row back to
            // its name and IMAGE_RES entry.
            int position = grid.getChildAdapterPosition(item);
            TextView name = item.findViewById(R.id.item_cat_tv);
            ImageView image = item.findViewById(R.id.item_cat_iv);
            assertEquals(names[position], name.getText().toString());
            Drawable expected = main.getDrawable(AppConstant.IMAGE_RES[position]);
            // Drawable instances differ per load, so the resource ids they were created from are
            // compared instead.
            assertEquals(shadowOf(expected).getCreatedFromResId(), shadowOf(image.getDrawable()).getCreatedFromResId());
            shown.append("\n  ").append(position).append(": ").append(name.getText());
        }
        // All ten rows must be bound as children at once, which relies on the configured screen
        // height.
        assertTrue("every category is on the screen", grid.getChildCount() == 10);
        System.out.println(shown);
        saveScreen(main.getWindow().getDecorView().getRootView(), "home");
    }

    static void saveScreen(View root, String name) throws Exception {
        // The root must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + new File(dir, name + ".png").getAbsolutePath());
    }
}
