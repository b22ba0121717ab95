package gk.gkquizgame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.config.config.ConfigManager;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import gk.gkquizgame.stub.server.ContentServer;
import gk.gkquizgame.util.AppData;
import gk.gkquizgame.util.DbHelper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Makes the host act like a device for the app and starts the content server
 * stand-in once per JVM.
 */
public final class TestSupport {

    private static final String SERVER_KEY = "gk.test.content.server";

    static {
        // Retrofit then delivers callbacks on the main looper, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
    }

    private TestSupport() {
    }

    public static void setUp() {
        new File("/data/data/gk.gkquizgame").mkdirs();
        startServer();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    public static void tearDown() throws Exception {
        ShadowPausedAsyncTask.reset();
        Field db = DbHelper.class.getDeclaredField("db");
        db.setAccessible(true);
        if (db.get(null) != null)
            ((android.database.sqlite.SQLiteDatabase) db.get(null)).close();
        db.set(null, null);
        setStatic(DbHelper.class, "instance", null);
        setStatic(AppData.class, "instance", null);
        // The network monitor keeps the application it was made with; each test has a new one.
        setStatic(ConfigManager.class, "instance", null);
        new File("/data/data/gk.gkquizgame/databases/gk.sqlite").delete();
    }

    public static void startServer() {
        if (System.getProperties().get(SERVER_KEY) == null) {
            try {
                System.getProperties().put(SERVER_KEY, ContentServer.start(ContentServer.DEFAULT_PORT));
            } catch (java.net.BindException e) {
                // Another test JVM on this machine serves the port already.
                System.getProperties().put(SERVER_KEY, "elsewhere");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Stops the server, whichever test class started it; the next setUp starts it again.
     */
    public static void stopServer() throws Exception {
        Object server = System.getProperties().remove(SERVER_KEY);
        if (server instanceof String)
            throw new IllegalStateException("the server runs in another JVM");
        if (server != null) {
            Field http = server.getClass().getDeclaredField("server");
            http.setAccessible(true);
            ((HttpServer) http.get(server)).stop(0);
        }
    }

    /**
     * Runs the main looper until the condition holds, as background work and server answers
     * arrive.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Holds the AsyncTasks that the action starts, then runs their background work on this
     * thread; what they post to the main thread waits for the looper.
     */
    public static void runHeldTasks(Runnable action) {
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        action.run();
        ShadowPausedAsyncTask.reset();
        while (!tasks.isEmpty())
            tasks.remove(0).run();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
