/*
 * Copies a prebuilt SQLite database from the app's assets into the app's databases directory, then
 * serves the article, subcategory, mock-test, question and result queries the app runs against it.
 * createDb decides whether to copy by checking that the file exists and by comparing
 * DATABASE_VERSION with a value saved in shared preferences. After that, the static db handle is
 * opened lazily by openDataBase, and dbCheck reopens it at the start and in the finally block of
 * most methods. Those methods work inside a transaction that is marked successful only when the
 * body completes, so an exception rolls back writes and leaves results empty or partial. Several
 * listing methods fill a caller's list and insert placeholder entries with modelId 1 between real
 * rows.
 */
package gk.gkquizgame.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseIntArray;

import com.landelio.bean.MCQBaseMockTestBean;

import gk.gkquizgame.AppApplication;
import gk.gkquizgame.bean.CategoryBean;
import gk.gkquizgame.bean.HomeBean;
import gk.gkquizgame.bean.IdBean;
import gk.gkquizgame.bean.ListBean;
import gk.gkquizgame.bean.MCQMockHomeBeanAdvance;
import gk.gkquizgame.bean.MockBean;
import gk.gkquizgame.bean.MockHomeBean;
import gk.gkquizgame.bean.MockTestBean;
import gk.gkquizgame.bean.ResultBean;
import gk.gkquizgame.bean.ServerBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class DbHelper extends SQLiteOpenHelper {
    /**
     * Compared with the "db_version" preference in checkDbVersion; raising it makes the next
     * createDb overwrite the device copy with the asset. It is also handed to SQLiteOpenHelper,
     * whose onCreate and onUpgrade do nothing here.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DB_NAME = "gk.sqlite";
    /**
     * Integer values for the boolean flag columns; upDateMockDb writes INT_TRUE, and readers treat
     * any nonzero value as true.
     */
    public static final int INT_FALSE = 0;
    public static final int INT_TRUE = 1;
    public static final String COLUMN_ANS = "ans";
    public static final String COLUMN_OPT_A = "opt_a";
    public static final String COLUMN_OPT_B = "opt_b";
    public static final String COLUMN_OPT_C = "opt_c";
    public static final String COLUMN_OPT_D = "opt_d";
    public static final String COLUMN_QUE = "que";
    public static final String COLUMN_DOWNLOADED = "is_downloaded";
    public static final String COLUMN_ATTEMPTED = "is_attempted";
    /**
     * TABLE_MCQ_DATA holds question rows tied to a test through mock_test_id, while TABLE_MCQ_LIST
     * holds one row per test with its downloaded, attempted and sync flags. Both are mutable
     * statics, so reassigning either changes the table used by all callers.
     */
    public static String TABLE_MCQ_DATA = "mcq_list";
    public static String TABLE_MCQ_LIST = "mcq_test_list";
    /**
     * Created by the first getInstance call and reused afterwards; it keeps the Context that first
     * call passed.
     */
    private static DbHelper instance;
    public static String COLUMN_TITLE = "title";
    public static String COLUMN_ID = "id";
    public static String COLUMN_MOCK_TEST_ID = "mock_test_id";
    public static String COLUMN_CAT_ID = "cat_id";
    public static String COLUMN_SUB_CAT_ID = "sub_cat_id";
    public static String COLUMN_FAV = "is_fav";
    public static String COLUMN_READ = "is_read";
    /**
     * Single handle shared by the query methods. checkDb leaves it null or closed, openDataBase
     * and dbCheck put an open handle in it, and callDBFunction replaces it with the helper's
     * writable database, so whichever of these ran last decides which connection the next query
     * uses.
     */
    static SQLiteDatabase db;
    public String TABLE_GOVT_ARTICLE = "govt_article_list";
    public String TABLE_ARTICLE = "article_list";
    private String DB_FULL_PATH = "";
    /**
     * Built on first use by getDate and reused afterwards.
     */
    private SimpleDateFormat simpleDateFormat;
    private String TABLE_SUB_CAT = "category_list";
    private String TABLE_RESULT = "result";
    private String COLUMN_DESC = "description";
    private String COLUMN_DATE = "date";
    private String COLUMN_APPLY_ONLINE = "read_details";
    private String COLUMN_READ_DETAILS = "apply_online";
    private String COLUMN_TOTAL_QUE = "total_que";
    private String COLUMN_SKIP_QUE = "skip_que";
    private String COLUMN_CORRECT_ANS = "correct_ans";
    private String COLUMN_WRONG_ANS = "wrong_ans";
    private String COLUMN_TIME_INIT = "time_init";
    private String COLUMN_TIME_FINISH = "time_finish";
    private String COLUMN_SUB_CAT_NAME = "sub_cat_name";
    /**
     * Static because openDataBase is static; it is unset until a DbHelper has been constructed, so
     * getInstance must run before openDataBase is called.
     */
    private static String DB_PATH ;

    public String IS_SYNC = "is_sync";

    Context context;
    /**
     * Prefix that getUrl puts in front of links ending in "pdf"; the link itself is appended after
     * it as the value of its url query parameter.
     */
    private String preUrl = "http://drive.google.com/viewerng/viewer?embedded=true&url=";
    /**
     * Minimum number of question rows hasEnoughQuestions requires.
     */
    public int QUE_NUM = 20;
    /**
     * Indexed by month number minus one in the two date converters, so month 1 maps to "Jan" and
     * month 12 to "Dec"; any other month number throws ArrayIndexOutOfBoundsException.
     */
    public String[] MONTHS_NAME = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * Private so that instances come only from getInstance. The path is built by hand from the
     * package name rather than asked from the Context.
     */
    private DbHelper(Context context) {

        super(context, DB_NAME, null, DATABASE_VERSION);

        this.context = context;
        // DB_PATH is static and is rewritten by each construction; for one package the value comes
        // out the same each time. It ends with a slash so that DB_PATH + DB_NAME forms the file
        // path.
        DB_PATH= "/data/data/" + this.context.getPackageName() + "/databases/";
        DB_FULL_PATH = DB_PATH+DB_NAME;
        Log.v("DB PATH",DB_FULL_PATH);

    }

    /**
     * Creates the singleton on first use; the Context passed by any later call is ignored.
     */
    public static DbHelper getInstance(Context context) {
        if (instance == null)
            instance = new DbHelper(context);
        return instance;
    }

    /**
     * Copies the asset when the file is missing or checkDbVersion reports a newer
     * DATABASE_VERSION; the dbUpdated argument is not read.
     */
    public void createDb(boolean dbUpdated) {

        // Either condition leads to a copy that truncates and rewrites the device file, so
        // anything the app stored in it, such as result rows or read flags, is replaced by the
        // asset's contents.
        boolean isUpdated=checkDbVersion();
        boolean isDBExist=checkDb();

        if(!isDBExist||isUpdated) {

            copyDataBase();
        }
        // checkDb leaves db as a closed handle when the file opened and null when it did not. Only
        // the null case checks the file once more after the copy.
        if (db == null) {

            checkDb();
        }
    }

    // ///////// for copy DB on other location
    private void copyDataBase() {

        OutputStream myoutput = null;
        InputStream myinput = null;
        try {

            // Streams the asset named DB_NAME into DB_PATH + DB_NAME in 1024-byte chunks,
            // truncating a file already there; both streams are closed in finally whether or not
            // the copy completed.
            byte[] buffer = new byte[1024];

            // open your local db as the input stream
            myinput = context.getAssets().open(DB_NAME);

            myoutput = null;
            int length;
            // Creates the databases directory when it is missing; mkdir makes only this last level
            // of the path.
            File dir = new File(DB_PATH);
            if (!dir.exists()) {

                dir.mkdir();
            }

            // open the empty db as the Oputput stream
            myoutput = new FileOutputStream(DB_PATH + DB_NAME);

            // transfer bytes from the input file to the output file
            while ((length = myinput.read(buffer)) > 0) {
                // read returns -1 at the end of the stream, and the > 0 test in the loop condition
                // stops there.
                myoutput.write(buffer, 0, length);
            }

            // flush the output stream
            myoutput.flush();

        } catch (Exception ex) {
            ex.printStackTrace();
            // The version is forgotten so that the next start copies the file again.
            context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().remove("db_version").commit();
        } finally {

            if (myinput != null) {
                try {
                    myinput.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (myoutput != null) {
                try {
                    myoutput.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Reports whether the file exists and could be opened. It opens without CREATE_IF_NECESSARY,
     * so a missing file leaves db null instead of creating an empty database, and a failed open is
     * printed and treated the same way.
     */
    private boolean checkDb() {

        db = null;
        try {
            boolean dbExist = checkdatabase();
            if (dbExist) {

                db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                        SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Closing releases this probe connection; dbCheck later finds the closed handle and
        // reopens it through openDataBase instead of calling createDb again.
        if (db != null)
            db.close();
        return db != null;
    }

    /**
     * Tests only that the file exists; checkDb is what confirms the file opens as a database.
     */
    private boolean checkdatabase() {

        boolean checkdb = false;
        try {
            File dbfile = new File(DB_PATH + DB_NAME);
            checkdb = dbfile.exists();
        } catch (SQLiteException e) {
            System.out.println("Database doesn't exist");
        }
        return checkdb;
    }

    /**
     * Returns true when DATABASE_VERSION is above the stored value. A missing preference counts as
     * 1, so on a first run with version 2 the check returns true and stores 2, and later runs
     * return false until the constant is raised again.
     */
    private boolean checkDbVersion() {

        boolean isUpdated = false;
        try {
            SharedPreferences miscPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            int lastUpdatedVersion = miscPreferences.getInt("db_version", 1);
            if (DATABASE_VERSION > lastUpdatedVersion)
                isUpdated = true;
            if (isUpdated) {

                // The new version is saved as soon as the check runs, before any copy happens; a
                // failed copy removes it again.
                miscPreferences.edit().putInt("db_version", DATABASE_VERSION).commit();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isUpdated;
    }

    /**
     * Compares the installed app's versionName with the one last saved under "Current Version",
     * and saves the current one on each call. Returns true on a first run, when nothing is stored,
     * or after a version change, and false when the package cannot be found.
     */
    private boolean checkversion() {
        PackageManager manager = context.getPackageManager();
        String currentversion = "";
        try {

            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            currentversion = info.versionName;

            SharedPreferences miscPreferences = context.getSharedPreferences("MiscPrefsFile", Context.MODE_PRIVATE);
            String storedVersion = miscPreferences.getString("Current Version", null);

            Log.v("getting version name", "getAppVersionToPrefs: got " + storedVersion);
            miscPreferences.edit().putString("Current Version", currentversion).commit();
            Log.v("settinf version name", "setAppVersionToPrefs: set app version to prefs" + currentversion);

            if (currentversion.equals(storedVersion)) {
                return false;
            }

        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Static opener used by dbCheck and the category and content queries. It reuses an open handle
     * and otherwise opens the file read-write with CREATE_IF_NECESSARY, so a missing file yields a
     * new empty database rather than a copy of the asset. Errors are printed, and the previous
     * value of db, which may be null or closed, is returned.
     */
    public static SQLiteDatabase openDataBase() throws SQLException {
        // Open the database
        try {

            if (db == null)
                db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                        SQLiteDatabase.NO_LOCALIZED_COLLATORS
                                | SQLiteDatabase.CREATE_IF_NECESSARY);
            else if (db != null && !db.isOpen()) {
                db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                        SQLiteDatabase.NO_LOCALIZED_COLLATORS
                                | SQLiteDatabase.CREATE_IF_NECESSARY);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return db;
    }

    /**
     * The schema and rows come from the copied asset file; these callbacks add nothing, so a new
     * file opened through getWritableDatabase would get no tables from them.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    /**
     * Decodes Base64 text with the DEFAULT flags, reads the bytes as UTF-8 and turns each
     * backslash-quote pair into a plain quote. Any failure, including null or malformed input,
     * returns an empty string.
     */
    public static String decodebase64(String content) {

        String result = "";
        try {

            byte[] data = Base64.decode(content, Base64.DEFAULT);
            result = new String(data, "UTF-8");
            result = result.replace("\\\"", "\"");

        } catch (Exception error) {
            error.toString();
        }
        return result;
    }

    /**
     * Reads all question rows in id order through db directly, with no dbCheck, so db must already
     * be open. The answer and the four options pass through removePadding, while the question and
     * description are kept as stored. A failure is printed, and the rows read before it are
     * returned.
     */
    public List<MCQBaseMockTestBean> getMCQTestQueData() {
        List<MCQBaseMockTestBean> list = new ArrayList<MCQBaseMockTestBean>();
        Cursor c = null;
        try {

            c = db
                    .query(TABLE_MCQ_DATA, null, null, null, null,
                            null, COLUMN_ID);
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {

                        MCQBaseMockTestBean bean = new MCQBaseMockTestBean();
                        bean.setDescription(c.getString(c.getColumnIndex(COLUMN_DESC)));
                        bean.setOptionQuestion(c.getString(c.getColumnIndex(COLUMN_QUE)));
                        bean.setOptionAns(removePadding(c.getString(c
                                .getColumnIndex(COLUMN_ANS))));
                        bean.setOptionA(removePadding(c.getString(c.getColumnIndex(COLUMN_OPT_A))));
                        bean.setOptionB(removePadding(c.getString(c.getColumnIndex(COLUMN_OPT_B))));
                        bean.setOptionC(removePadding(c.getString(c.getColumnIndex(COLUMN_OPT_C))));
                        bean.setOptionD(removePadding(c.getString(c.getColumnIndex(COLUMN_OPT_D))));
                        bean.setId(c.getInt(c.getColumnIndex(COLUMN_ID)));
                        bean.setCatId(c.getInt(c.getColumnIndex(COLUMN_CAT_ID)));
                        bean.setSubCatId(c.getInt(c.getColumnIndex(COLUMN_SUB_CAT_ID)));
                        bean.setMockTestId(c.getInt(c.getColumnIndex(COLUMN_MOCK_TEST_ID)));
                        list.add(bean);
                    } while (c.moveToNext());
                }
            }
            if (c != null && !c.isClosed())
                c.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;

    }


    /**
     * Lists all test rows in id order and gives each one the same fixed settings: downloaded, no
     * time limit, one mark per question and no negative marking. The instruction text is HTML,
     * with <br><br> separating its five points.
     */
    public List<MCQMockHomeBeanAdvance> getMCQTestList() {
        List<MCQMockHomeBeanAdvance> list = new ArrayList<MCQMockHomeBeanAdvance>();
        Cursor c = null;
        try {
            c = db.query(TABLE_MCQ_LIST, null, null, null, null,
                    null, COLUMN_ID);
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {

                        MCQMockHomeBeanAdvance bean = new MCQMockHomeBeanAdvance();
                        bean.setTitle(c.getString(c.getColumnIndex(COLUMN_TITLE)));
                        bean.setSubCatId(c.getInt(c.getColumnIndex(COLUMN_SUB_CAT_ID)));
                        bean.setCatId(c.getInt(c.getColumnIndex(COLUMN_CAT_ID)));
                        bean.setId(c.getInt(c.getColumnIndex(COLUMN_ID)));
                        bean.setDownload(1);
                        bean.setInstruction("1. Unlimited Test Time. Test Timer starts from 0<br><br>2. Each question is of 1 marks.<br><br>3. No Negative Marking<br><br>4. You can view your Score & Rank after submitting the test.<br><br>5. Rank is calculated on the basis of Marks Scored & Time");
                        bean.setTestTime(0);
                        bean.setTestMarks(1);
                        bean.setNegativeMarking(0);
                        bean.setQuestMarks(1);
                        list.add(bean);
                    } while (c.moveToNext());
                }
            }
            if (c != null && !c.isClosed())
                c.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;

    }

    // fetch category
    public HashMap<Integer, String> fetchCategoryData(SparseIntArray catIdBySubCatId, String whereClause) {

        // Returns a map from sub_cat_id to sub_cat_name for rows matching whereClause, where null
        // selects all rows, and as a side effect records each subcategory's cat_id in
        // catIdBySubCatId. A duplicate sub_cat_id keeps the last row's values. It runs without a
        // transaction and returns null if the query throws, because the map is created after the
        // query.
        if (!db.isOpen())
            db = DbHelper.openDataBase();

        HashMap<Integer, String> category = null;
        Cursor c = null;
        try {

            c = db.query(TABLE_SUB_CAT, null, whereClause, null, null, null, null);
            category = new HashMap<Integer, String>();
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                do {
                    int id = c.getInt(c.getColumnIndex(COLUMN_SUB_CAT_ID));
                    int catId = c.getInt(c.getColumnIndex(COLUMN_CAT_ID));
                    String title = c.getString(c.getColumnIndex(COLUMN_SUB_CAT_NAME));
                    category.put(id, title);
                    catIdBySubCatId.put(id, catId);
                } while (c.moveToNext());
            }
            if (c != null)
                c.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return category;
    }

    /**
     * Returns the subcategories of one category in ascending sub_cat_id order. Images are taken
     * from drawable in row order and the remaining rows get defaultImage; with three drawables and
     * five rows, rows four and five get the default. A failure before the list is created returns
     * null.
     */
    public ArrayList<CategoryBean> fetchCategoryData(int catId, int[] drawable, int defaultImage) {

        ArrayList<CategoryBean> category = null;
        Cursor c = null;
        try {
            dbCheck(context);
            db.beginTransaction();
            c = db.query(TABLE_SUB_CAT, null, COLUMN_CAT_ID + "=" + catId, null, null, null,  COLUMN_SUB_CAT_ID + " ASC");
            category = new ArrayList<CategoryBean>();
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                int index = 0;
                do {
                    CategoryBean bean = new CategoryBean();
                    bean.setCategoryId(c.getInt(c.getColumnIndex(COLUMN_SUB_CAT_ID)));
                    bean.setCategoryName(c.getString(c.getColumnIndex(COLUMN_SUB_CAT_NAME)));
                    if (drawable != null && drawable.length > index) {
                        bean.setCategoryImage(drawable[index]);
                        index++;
                    } else
                        bean.setCategoryImage(defaultImage);
                    category.add(bean);
                } while (c.moveToNext());
            }
            if (c != null)
                c.close();
            // Reached only when the steps above succeeded, so the endTransaction call in finally
            // commits; on an exception this line is skipped and endTransaction rolls back. The
            // same pattern recurs throughout the class.
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            dbCheck(context);
            try {
                db.endTransaction();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return category;
    }

    /**
     * Joins an id and a file name into a relative path; id "7" and name "a.pdf" give "7/a.pdf".
     * insertArticle stores such paths in the description and link columns.
     */
    private String getBaseUrl(String id, String pdfName) {
        return id + "/" + pdfName;
    }

    /**
     * Returns pdfName as given; id is not used.
     */
    public String getFullUrl(String id, String pdfName) {
        return pdfName;
    }

    /**
     * Strips paragraph tags and CRLF pairs from a link; null or empty input is returned unchanged.
     * A lone \n or \r is left in place.
     */
    private String cleanUrl(String url) {
        if (!SupportUtil.isEmptyOrNull(url)) {
            if (url.contains("<p>"))
                url = url.replaceAll("<p>", "");
            if (url.contains("</p>"))
                url = url.replaceAll("</p>", "");
            if (url.contains("\r\n"))
                url = url.replaceAll("\r\n", "");
        }
        return url;
    }

    private String getUrl(String url) {
        url = cleanUrl(url);
        // The suffix test ignores case and has no dot, so "x.PDF" and a link that merely ends in
        // the letters pdf both get preUrl in front.
        if (!SupportUtil.isEmptyOrNull(url) && url.toLowerCase().endsWith("pdf"))
            url = preUrl + url;
        return url;
    }

    /**
     * Builds the base listing cursor for a category's article table. The condition title != 'NULL'
     * compares with the text 'NULL', and in SQL a NULL title also fails it, so both that text and
     * the untitled stubs from insertArticleId are left out. A non-empty searchQuery is ANDed on,
     * results come newest id first, and an SQLException yields null, which the callers treat as no
     * rows.
     */
    private Cursor getHomeArticleCursor(String searchQuery, int catId) {
        try {
            if (!SupportUtil.isEmptyOrNull(searchQuery)) {
                searchQuery = " AND " + searchQuery;
            }
            return db.query(getArticleTableName(catId), null, COLUMN_TITLE + "!='NULL'" + searchQuery, null, null, null, COLUMN_ID + " DESC");
        } catch (SQLException ex) {
            return null;
        }
    }

    /**
     * Returns, as strings, the ids of up to 50 newest rows whose title is NULL or empty, that is,
     * stubs still waiting for insertArticle to fill them. The limit travels in the orderBy
     * argument. Returns null when nothing matches or on any error.
     */
    public String[] fetchLatestEmptyIds(String searchQuery, int catId, Context context) {
        Cursor c = null;
        String ids[] = null;
        try {
            dbCheck(context);
            db.beginTransaction();
            if (!SupportUtil.isEmptyOrNull(searchQuery)) {
                searchQuery = searchQuery + " AND ";
            }
            // The optional filter goes before the parenthesised title test so the OR stays
            // grouped: with filter "x=1" the where clause becomes "x=1 AND (title is null or title
            // = '')".
            c = db.query(getArticleTableName(catId), new String[]{COLUMN_ID}, searchQuery + "(" + COLUMN_TITLE + " is null or " + COLUMN_TITLE + " = '')", null, null, null, COLUMN_ID + " DESC LIMIT 50 ");
            if (c != null && c.getCount() > 0) {
                ids = new String[c.getCount()];
                int index = 0;
                c.moveToFirst();
                do {
                    ids[index++] = "" + c.getInt(c.getColumnIndex(COLUMN_ID));
                } while (c.moveToNext());
            }
            c.close();
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            // the transaction is rolled back in finally
        } finally {
            dbCheck(context);
            try {
                db.endTransaction();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return ids;
    }

    /**
     * Smallest id among titled rows matching query in TABLE_ARTICLE, whatever the category, or 0
     * when none match. query must be a non-empty condition because it follows "AND". There is no
     * try block or transaction, so a query error reaches the caller.
     */
    public int fetchLowestContentId(String query) {

        Cursor contentCursor = null;
        int currentcontentLowestId = 0;

        if (!db.isOpen())
            db = DbHelper.openDataBase();

        contentCursor = db.query(TABLE_ARTICLE, new String[]{COLUMN_ID}, COLUMN_TITLE + "!='NULL' AND " + query, null, null, null, COLUMN_ID + " ASC");
        if (contentCursor != null && contentCursor.getCount() > 0) {
            contentCursor.moveToFirst();
            currentcontentLowestId = contentCursor.getInt(contentCursor.getColumnIndex(COLUMN_ID));
        }
        if (contentCursor != null)
            contentCursor.close();
        return currentcontentLowestId;
    }

    /**
     * Converts text like "YYYY-MM-DD hh:mm:ss" to "DD Mon YYYY": the part before the first
     * whitespace is split on "-", and month "03" parses to 3 and reads MONTHS_NAME[2], "Mar". Null
     * or empty input is returned as is; fewer than three parts, a non-numeric month or one outside
     * 1 to 12 throws an unchecked exception to the caller.
     */
    public String convertToDateFormat(String date) {

        if (date != null && !TextUtils.isEmpty(date)) {
            String[] dateStrings = date.split("\\s+");
            date = dateStrings[0];
            if (date.contains(" ")) {
                date = date.split(" ")[0];
            }
            String[] stringDate = date.split("-");
            date = stringDate[2] + " " + MONTHS_NAME[Integer.parseInt(stringDate[1]) - 1] + " " + stringDate[0];
        }
        return date;
    }

    /**
     * Same conversion without splitting on whitespace, so "YYYY-03-DD" becomes "DD Mar YYYY" and
     * any text after the day stays attached to the day. Bad input throws as in
     * convertToDateFormat.
     */
    public String convertToDateTitle(String date) {

        if (date != null && !TextUtils.isEmpty(date)) {
            String[] stringDate = date.split("-");
            date = stringDate[2] + " " + MONTHS_NAME[Integer.parseInt(stringDate[1]) - 1] + " " + stringDate[0];
        }
        return date;
    }

    /**
     * Inserts articles into the article table of the given category.
     */
    public void insertArticle(List<ServerBean> list, int catId, Context context, boolean isPdfDescription) {

        // Each bean is written at most once as a full article: rows that already have a real title
        // are skipped, and missing or still untitled rows are written. The whole batch shares one
        // transaction, so an unchecked error from date parsing or parseInt rolls back all rows of
        // the call, while a rejected insert is only printed.
        Cursor c = null;
        try {

            dbCheck(context);
            db.beginTransaction();
            String table = getArticleTableName(catId);
            for (ServerBean bean : list) {

                // Counts rows with this id whose title is neither NULL nor the text 'NULL'; a hit
                // means the article is already complete and is left untouched.
                c = db.query(table, new String[]{COLUMN_ID}, COLUMN_TITLE + "!='NULL' AND " + COLUMN_ID + "=?", new String[]{String.valueOf(bean.getId())}, null, null, null);
                if (c == null || c.getCount() <= 0) {
                    ContentValues cv = new ContentValues();
                    cv.put(COLUMN_ID, bean.getId());
                    cv.put(COLUMN_TITLE, bean.getTitle());
                    // The server timestamp is reformatted through convertToDateFormat before
                    // storing; a malformed value throws and aborts the batch.
                    cv.put(COLUMN_DATE, convertToDateFormat(bean.getUpdatedAt()));
                    // When isPdfDescription is set, the description holds the "id/pdf" path from
                    // getBaseUrl instead of text; getUrlForPDF reads it back later.
                    if (isPdfDescription)
                        cv.put(COLUMN_DESC, getBaseUrl(bean.getId(), bean.getPdf()));
                    else
                        cv.put(COLUMN_DESC, bean.getDescription());
                    // For catId 182 two link columns are filled as well: one uses id/optionC when
                    // optionC is present and otherwise optionB run through getUrl, the other uses
                    // id/pdf when pdf is present and otherwise optionA through getUrl. cleanUrl
                    // runs again on the chosen value.
                    if (isGovtJob(catId)) {
                        cv.put(COLUMN_APPLY_ONLINE, cleanUrl(SupportUtil.isEmptyOrNull(bean.getOptionC()) ? getUrl(bean.getOptionB()) : getBaseUrl(bean.getId(), bean.getOptionC())));
                        cv.put(COLUMN_READ_DETAILS, cleanUrl(SupportUtil.isEmptyOrNull(bean.getPdf()) ? getUrl(bean.getOptionA()) : getBaseUrl(bean.getId(), bean.getPdf())));
                    }
                    // Updating first fills a stub made by insertArticleId in place. Only when no
                    // row has this id is a new row inserted, and only then are cat_id and
                    // sub_cat_id added, since a stub already carries them.
                    int count = db.update(table, cv, COLUMN_ID + "=?", new String[]{String.valueOf(bean.getId())});
                    if (count == 0) {
                        cv.put(COLUMN_CAT_ID, catId);
                        cv.put(COLUMN_SUB_CAT_ID, Integer.parseInt(bean.getCategoryId()));
                        try {
                            db.insertOrThrow(table, null, cv);
                        } catch (SQLException ignored) {
                            ignored.printStackTrace();
                        }
                    }
                }
                if (c != null)
                    c.close();
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            dbCheck(context);
            try {
                db.endTransaction();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Loads titled articles newest first into a scratch list and copies it into the caller's list
     * only when it is non-empty, so an empty result or a failure keeps what the list held before.
     * Ad entries with modelId 1 carry the id of the article before them; 15 rows give 17 entries,
     * with ads at indexes 2 and 12.
     */
    public void fetchHomeData(ArrayList<ListBean> list, String query, int catId, Context context) {

        Cursor c = null;
        ArrayList<ListBean> listBeans = new ArrayList<>();
        try {
            dbCheck(context);
            db.beginTransaction();

            c = getHomeArticleCursor(query, catId);
            if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                int position = 0;
                int previousId = 0;
                do {
                    if (isNativeAd(position)) {
                        ListBean adBean = new ListBean();
                        adBean.setModelId(1);
                        adBean.setId(previousId);
                        listBeans.add(adBean);
                        position++;
                    }
                    position++;
                    ListBean bean = new ListBean();
                    bean.setId(c.getInt(c.getColumnIndex(COLUMN_ID)));
                    previousId = bean.getId();
                    bean.setRead(c.getInt(c.getColumnIndex(COLUMN_READ)) != 0);
                    bean.setText(c.getString(c.getColumnIndex(COLUMN_TITLE)));
                    bean.setDate(c.getString(c.getColumnIndex(COLUMN_DATE)));
                    bean.setSubCatId(c.getInt(c.getColumnIndex(COLUMN_SUB_CAT_ID)));
                    listBeans.add(bean);
                } while (c.moveToNext());
            }
            if (c != null)
                c.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // the transaction is rolled back in finally
        } finally {
            dbCheck(context);
            try {
                db.endTransaction();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (listBeans.size() > 0) {
            list.clear();
            list.addAll(listBeans);
        }
    }

    /**
     * Fills the caller's list like fetchHomeData, but with full article fields and ads placed by a
     * counter, and returns the list index of the article whose id equals id, or 0 when none does.
     * That index counts ad entries, so it is a position in the filled list.
     */
    public int fetchDescData(ArrayList<HomeBean> list, String query, int id, int catId, Context context) {

        Cursor c = null;
        int position = 0;
        ArrayList<HomeBean> listBeans = new ArrayList<>();
        try {
            dbCheck(context);
            db.beginTransaction();

            c = getHomeArticleCursor(query, catId);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                int listPosition = 0;
                int articlesSinceAd = 0;
                do {
                    // The first ad follows four articles; because the row that resets the counter
                    // does not increment it, each later ad follows five. Rows A1 to A10 give A1 A2
                    // A3 A4 ad A5 A6 A7 A8 A9 ad A10, and a match on A5 returns 5.
                    if (articlesSinceAd == 4) {
                        HomeBean adBean = new HomeBean();
                        adBean.setModelId(1);
                        listBeans.add(adBean);
                        listPosition++;
                        articlesSinceAd = 0;
                    } else
                        articlesSinceAd++;
                    HomeBean bean = new HomeBean();
                    bean.setId(c.getInt(c.getColumnIndex(COLUMN_ID)));
                    bean.setFav(c.getInt(c.getColumnIndex(COLUMN_FAV)) != 0);
                    bean.setRead(c.getInt(c.getColumnIndex(COLUMN_READ)) != 0);
                    bean.setTitle(c.getString(c.getColumnIndex(COLUMN_TITLE)));
                    bean.setDesc(c.getString(c.getColumnIndex(COLUMN_DESC)));
                    // The two link columns are read only for catId 182, matching insertArticle,
                    // which writes them only for that category.
                    if (isGovtJob(catId)) {
                        bean.setReadDetails(c.getString(c.getColumnIndex(COLUMN_READ_DETAILS)));
                        bean.setApplyOnline(c.getString(c.getColumnIndex(COLUMN_APPLY_ONLINE)));
                    }
                    listBeans.add(bean);
                    if (bean.getId() == id) {
                        position = listPosition;
                    }
                    listPosition++;

                } while (c.moveToNext());
            }
            if (c != null)
                c.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbCheck(context);
            try {
                db.endTransaction();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (listBeans.size() > 0) {
            list.clear();
            list.addAll(listBeans);
        }
        return position;
    }

    /**
     * Sets one integer column on the article with this id in the category's table; columnName is
     * placed into the statement as given. An error rolls back the update and is not reported to
     * the caller.
     */
    public void updateArticle(int id, String columnName, int value, int catId, Context context) {
        try {
            dbCheck(context);
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put(columnName, value);
            db.update(getArticleTableName(catId), cv, COLUMN_ID + "=" + id, null);
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            // the transaction is rolled back in finally
        } finally {
            dbCheck(context);
            try {
                db.endTransaction();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Inserts stub rows holding only id, sub_cat_id and cat_id for ids not yet in the category's
     * table, leaving existing rows alone. The stubs have no title, so listings skip them and
     * fetchLatestEmptyIds returns them until insertArticle fills them in.
     */
    public void insertArticleId(List<IdBean> list, int catId, Context context) {

        Cursor c = null;
        try {
            dbCheck(context);
            db.beginTransaction();
            for (IdBean bean : list) {

                ContentValues cv = new ContentValues();
                cv.put(COLUMN_ID, Integer.parseInt(bean.getId()));
                cv.put(COLUMN_SUB_CAT_ID, Integer.parseInt(bean.getCategoryId()));
                cv.put(COLUMN_CAT_ID, catId);

                // Existence is checked by id alone, unlike insertArticle, so any existing row,
                // titled or not, blocks a new stub. A non-numeric id or category id throws from
                // parseInt above and rolls back the whole call.
                c = db.query(getArticleTableName(catId), null, COLUMN_ID + "=?", new String[]{String.valueOf(bean.getId())}, null, null, null);
                try {
                    if (c == null || c.getCount() < 1) {
                        db.insert(getArticleTableName(catId), null, cv);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                c.close();
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            // the transaction is rolled back in finally
        } finally {
            dbCheck(context);
            try {
                db.endTransaction();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Makes db usable before and after each transaction. A null handle means the file has not been
     * checked yet, so createDb copies it if needed and leaves db closed when the file opens; a
     * closed handle is then reopened through openDataBase.
     */
    private void dbCheck(Context context) {

        if (db == null) {
            getInstance(context).createDb(false);
        }
        if (!db.isOpen()) {
            db = DbHelper.openDataBase();
        }
    }

    /**
     * Starts a result row for a test attempt, storing time_init as the decimal text of
     * currentTime. Returns the new row id, or 0 when the insert fails, since insertOrThrow throws
     * instead of returning -1.
     */
    public long insertResult(Context context, String title, int catId, long currentTime, int mockTestId) {

        long id = 0;
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_TITLE, title);
        cv.put(COLUMN_CAT_ID, catId);
        cv.put(COLUMN_MOCK_TEST_ID, mockTestId);
        cv.put(COLUMN_TIME_INIT, "" + currentTime);
        try {
            dbCheck(context);
            db.beginTransaction();
            id = db.insertOrThrow(TABLE_RESULT, null, cv);
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            // the transaction is rolled back in finally
        } finally {
            dbCheck(context);
            try {
                db.endTransaction();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return id;
    }

    /**
     * Writes the final counts, the finish time and the data column for result row currentId, then
     * rereads its time_init and returns finish minus start in milliseconds; start 1000 and finish
     * 61000 return 60000. It uses db without dbCheck or a transaction, so db must be open, and it
     * returns 0 when no row has that id.
     */
    public long updateResult(long currentId, int totalQue, int totalSkippedQue, int correctAnswer, int wrongAnswer, long timeFinish, String data) {

        long timeTaken = 0;
        Cursor c = null;

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_TOTAL_QUE, totalQue);
        cv.put(COLUMN_SKIP_QUE, totalSkippedQue);
        cv.put(COLUMN_CORRECT_ANS, correctAnswer);
        cv.put(COLUMN_WRONG_ANS, wrongAnswer);
        cv.put(COLUMN_TIME_FINISH, "" + timeFinish);
        cv.put("data", data);

        db.update(TABLE_RESULT, cv, COLUMN_ID + "=" + currentId, null);

        c = db.query(TABLE_RESULT, null, COLUMN_ID + "=" + currentId, null, null, null, null);
        if (c != null && c.getCount() > 0 && c.moveToFirst()) {
            long timeStart = Long.parseLong(c.getString(c.getColumnIndex(COLUMN_TIME_INIT)));
            timeTaken = timeFinish - timeStart;
        }
        c.close();
        return timeTaken;
    }

    /**
     * Same update without the data column, inside a transaction, returning the duration formatted
     * by timeTaken: 60000 ms gives "01 min, 00 sec". Returns null when the row is missing or any
     * step fails.
     */
    public String updateResult(Context context, long currentId, int totalQue, int totalSkippedQue, int correctAnswer, int wrongAnswer, long timeFinish) {

        String timeTaken = null;
        Cursor c = null;

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_TOTAL_QUE, totalQue);
        cv.put(COLUMN_SKIP_QUE, totalSkippedQue);
        cv.put(COLUMN_CORRECT_ANS, correctAnswer);
        cv.put(COLUMN_WRONG_ANS, wrongAnswer);
        cv.put(COLUMN_TIME_FINISH, "" + timeFinish);
        try {
            dbCheck(context);
            db.beginTransaction();
            db.update(TABLE_RESULT, cv, COLUMN_ID + "=" + currentId, null);
            c = db.query(TABLE_RESULT, null, COLUMN_ID + "=" + currentId, null, null, null, null);
            if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                long timeStart = Long.parseLong(c.getString(c.getColumnIndex(COLUMN_TIME_INIT)));
                timeTaken = timeTaken(timeFinish - timeStart);
            }
            c.close();

            db.setTransactionSuccessful();
        } catch (Exception ex) {
            // the transaction is rolled back in finally
        } finally {
            dbCheck(context);
            try {
                db.endTransaction();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return timeTaken;
    }

    /**
     * Reads question rows matching the raw where clause query, sorted by the raw order string.
     * Question, answer and options pass through removePadding, and the id is read as text. A
     * failure is printed, and the rows read before it are returned.
     */
    public ArrayList<MockTestBean> fetchMockTestByTestId(String query, Context context, String order) {

        Cursor c = null;
        ArrayList<MockTestBean> list = new ArrayList<>();
        try {
            dbCheck(context);
            db.beginTransaction();
            c = db.query(TABLE_MCQ_DATA, null, query, null, null, null, order);
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {

                        MockTestBean bean = new MockTestBean();
                        bean.setDescription(c.getString(c.getColumnIndex(COLUMN_DESC)));
                        bean.setOptionQuestion(removePadding(c.getString(c.getColumnIndex(COLUMN_QUE))));
                        bean.setOptionAns(removePadding(c.getString(c.getColumnIndex(COLUMN_ANS))));
                        bean.setOptionA(removePadding(c.getString(c.getColumnIndex(COLUMN_OPT_A))));
                        bean.setOptionB(removePadding(c.getString(c.getColumnIndex(COLUMN_OPT_B))));
                        bean.setOptionC(removePadding(c.getString(c.getColumnIndex(COLUMN_OPT_C))));
                        bean.setOptionD(removePadding(c.getString(c.getColumnIndex(COLUMN_OPT_D))));
                        bean.setId(c.getString(c.getColumnIndex(COLUMN_ID)));
                        list.add(bean);
                    } while (c.moveToNext());
                    db.setTransactionSuccessful();
                }
            }
            if (c != null)
                c.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            dbCheck(context);
            try {
                db.endTransaction();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return list;

    }

    /**
     * Removes CRLF pairs, paragraph tags and strong tags. Closing tags are removed only when their
     * opening tag also appears, so "<p><strong>x</strong></p>\r\n" becomes "x" while "x</p>" stays
     * as it is. null passes through.
     */
    private String removePadding(String value) {
        if (value != null) {
            if (value.contains("\r\n"))
                value = value.replaceAll("\r\n", "");
            if (value.contains("<p>"))
                value = value.replaceAll("<p>", "").replaceAll("</p>", "");
            if (value.contains("<strong>"))
                value = value.replaceAll("<strong>", "").replaceAll("</strong>", "");
        }
        return value;
    }

    /**
     * Runs a caller's work inside one transaction on the helper's writable database. db is
     * replaced before the call, so methods of this class that the callable invokes use that same
     * connection. An exception is swallowed after the rollback.
     */
    public void callDBFunction(Callable<Void> engineFunction) {

        try {

            db = getDB();
            db.beginTransaction();
            engineFunction.call();
            db.setTransactionSuccessful();
            db.endTransaction();

        } catch (Exception e) {

            // Ending without setTransactionSuccessful rolls back the partial writes.
            db = getDB();
            db.endTransaction();
        }

    }

    private SQLiteDatabase getDB() {

        SQLiteDatabase db = this.getWritableDatabase();
        if (db == null) {
            instance = new DbHelper(AppApplication.getInstance());
        }
        return db;
    }

    /**
     * Sets a flag column to INT_TRUE on the test row matching both id and catId. It uses the
     * static handle without dbCheck or a transaction, so db must already be open, as it is after
     * insertMockTest's finally block.
     */
    public void upDateMockDb(String columnName, int id, int catId) {

        ContentValues cv = new ContentValues();

        cv.put(columnName, INT_TRUE);

        DbHelper.db.update(TABLE_MCQ_LIST, cv, COLUMN_ID+"="+id+" AND "+COLUMN_CAT_ID+"="+catId, null);
    }

    /**
     * Same flag update matched by id alone, so test rows with that id in any category are marked;
     * it runs in its own transaction after dbCheck.
     */
    public void upDateMockDb(String columnName, int id, Context context) {

        try {
            dbCheck(context);
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put(columnName, INT_TRUE);
            db.update(TABLE_MCQ_LIST, cv, COLUMN_ID + "=" + id, null);
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            dbCheck(context);
            try {
                db.endTransaction();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reads result rows matching query, newest first. The caller's list is cleared only when at
     * least one row matches, so no match keeps the old contents.
     */
    public void getResultList(ArrayList<ResultBean> list, String query, Context context) {

        Cursor c = null;
        try {
            dbCheck(context);
            db.beginTransaction();
            c = db.query(TABLE_RESULT, null, query, null, null, null, COLUMN_ID + " DESC");
            if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                list.clear();
                do {

                    ResultBean bean = new ResultBean();
                    bean.setTitle(c.getString(c.getColumnIndex(COLUMN_TITLE)));
                    bean.setCatID(c.getInt(c.getColumnIndex(COLUMN_CAT_ID)));
                    bean.setId(c.getInt(c.getColumnIndex(COLUMN_ID)));
                    bean.setMockTestId(c.getInt(c.getColumnIndex(COLUMN_MOCK_TEST_ID)));
                    bean.setNumberQue(c.getInt(c.getColumnIndex(COLUMN_TOTAL_QUE)));
                    bean.setSkipQue(c.getInt(c.getColumnIndex(COLUMN_SKIP_QUE)));
                    bean.setCorrectAns(c.getInt(c.getColumnIndex(COLUMN_CORRECT_ANS)));
                    bean.setWrongAns(c.getInt(c.getColumnIndex(COLUMN_WRONG_ANS)));
                    // The duration is finish minus start in milliseconds, formatted by timeTaken,
                    // and the date comes from the start time. Both columns must parse as long.
                    // Only SQLException is caught, so a parse error leaves the method with its
                    // exception after finally ends the transaction, with the list partly filled.
                    long timeStart = Long.parseLong(c.getString(c.getColumnIndex(COLUMN_TIME_INIT)));
                    String timeFinish = c.getString(c.getColumnIndex(COLUMN_TIME_FINISH));
                    long timeTaken = Long.parseLong(timeFinish) - timeStart;
                    bean.setTimeTaken(timeTaken(timeTaken));
                    bean.setDate(getDate(timeStart));
                    // A finish time of "0" marks the attempt as not completed; any other value
                    // counts as completed.
                    bean.setCompleted(!timeFinish.equals("0"));
                    list.add(bean);
                } while (c.moveToNext());
            }
            if (c != null)
                c.close();
            db.setTransactionSuccessful();
        } catch (SQLException t) {
            // the transaction is rolled back in finally
        } finally {
            dbCheck(context);
            try {
                db.endTransaction();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The formatter is created once and uses the default locale and time zone. hh is 12-hour, so a
     * time after noon prints like 02:05 PM.
     */
    private String getDate(long date) {

        if (simpleDateFormat == null)
            simpleDateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a");
        return simpleDateFormat.format(new Date(date));
    }

    /**
     * Formats whole minutes, not wrapped at an hour, and the remaining whole seconds, dropping
     * leftover milliseconds: 3,725,400 ms gives "62 min, 05 sec".
     */
    public String timeTaken(long milli) {

        return String.format("%02d min, %02d sec",
                TimeUnit.MILLISECONDS.toMinutes(milli),
                TimeUnit.MILLISECONDS.toSeconds(milli) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milli)));
    }

    /**
     * Refills the caller's list with test rows matching query, newest id first, placing ad entries
     * with modelId 1 at indexes 2 and 12, each carrying the preceding test's id. The list is
     * cleared only when rows exist. The download column is passed on as an int, while attempted
     * and sync become true for any nonzero value.
     */
    public void getMockTestList(ArrayList<MockHomeBean> list, String query, Context context) {

        Cursor c = null;
        try {
            dbCheck(context);
            db.beginTransaction();
            c = getMockTestListCursor(query);
            if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                list.clear();
                int position = 0;
                int previousId = 0;
                do {
                    if (isNativeAd(position)) {
                        MockHomeBean adBean = new MockHomeBean();
                        adBean.setModelId(1);
                        adBean.setId(previousId);
                        list.add(adBean);
                        position++;
                    }
                    position++;

                    MockHomeBean bean = new MockHomeBean();
                    bean.setTitle(c.getString(c.getColumnIndex(COLUMN_TITLE)));
                    bean.setSubCatId(c.getInt(c.getColumnIndex(COLUMN_SUB_CAT_ID)));
                    bean.setId(c.getInt(c.getColumnIndex(COLUMN_ID)));
                    previousId = bean.getId();
                    bean.setAttempted(c.getInt(c.getColumnIndex(COLUMN_ATTEMPTED)) != 0);
                    bean.setSync(c.getInt(c.getColumnIndex(IS_SYNC)) != 0);
                    bean.setDownload(c.getInt(c.getColumnIndex(COLUMN_DOWNLOADED)));
                    list.add(bean);
                } while (c.moveToNext());
            }
            if (c != null)
                c.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbCheck(context);
            try {
                db.endTransaction();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Same as getMockTestList for tests whose title column holds a date: the raw value goes to the
     * date field and convertToDateTitle's output becomes the title. A title not in "YYYY-MM-DD"
     * form throws; the catch prints it, and the list keeps the entries added before it.
     */
    public void getMockTestListDate(ArrayList<MockHomeBean> list, String query, Context context) {

        Cursor c = null;
        try {
            dbCheck(context);
            db.beginTransaction();
            c = getMockTestListCursor(query);
            if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                list.clear();
                int position = 0;
                int previousId = 0;
                do {

                    if (isNativeAd(position)) {
                        MockHomeBean adBean = new MockHomeBean();
                        adBean.setModelId(1);
                        adBean.setId(previousId);
                        list.add(adBean);
                        position++;
                    }
                    position++;

                    MockHomeBean bean = new MockHomeBean();
                    String date=c.getString(c.getColumnIndex(COLUMN_TITLE));
                    bean.setDate(date);
                    bean.setTitle(convertToDateTitle(date));
                    bean.setSubCatId(c.getInt(c.getColumnIndex(COLUMN_SUB_CAT_ID)));
                    bean.setId(c.getInt(c.getColumnIndex(COLUMN_ID)));
                    previousId = bean.getId();
                    bean.setAttempted(c.getInt(c.getColumnIndex(COLUMN_ATTEMPTED)) != 0);
                    bean.setDownload(c.getInt(c.getColumnIndex(COLUMN_DOWNLOADED)));
                    bean.setSync(c.getInt(c.getColumnIndex(IS_SYNC)) != 0);
                    list.add(bean);
                } while (c.moveToNext());
            }
            if (c != null)
                c.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbCheck(context);
            try {
                db.endTransaction();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * True when at least one question row matches query; the rows themselves are not read.
     */
    public boolean hasQuestions(String query, Context context) {

        Cursor c = null;
        boolean found = false;
        try {
            dbCheck(context);
            db.beginTransaction();

            c = db.query(TABLE_MCQ_DATA, null, query, null, null, null, null);
            if (c != null && c.getCount() > 0 && c.moveToFirst())
                found = true;
            c.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbCheck(context);
            try {
                db.endTransaction();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return found;
    }

    /**
     * Loads one article by id from the category's table into a ListBean; the text field gets the
     * title and the date field gets the description column. Returns null when no row matches or on
     * error.
     */
    public ListBean getArticle(int articleId, Context context, int catId) {

        Cursor c = null;
        ListBean bean = null;
        try {
            dbCheck(context);
            db.beginTransaction();

            c = db.query(getArticleTableName(catId), null, COLUMN_ID + "=" + articleId, null, null, null, null);
            if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                bean = new ListBean();
                bean.setText(c.getString(c.getColumnIndex(COLUMN_TITLE)));
                bean.setDate(c.getString(c.getColumnIndex(COLUMN_DESC)));
            }
            c.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbCheck(context);
            try {
                db.endTransaction();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return bean;
    }

    /**
     * True only when at least QUE_NUM rows match; with the default of 20, a query matching 19 rows
     * returns false. On an exception the method returns false, and finally still ends the
     * transaction before that return completes.
     */
    public boolean hasEnoughQuestions(String query, Context context) {

        Cursor c = null;
        boolean hasEnough = false;
        try {
            dbCheck(context);
            db.beginTransaction();

            c = db.query(TABLE_MCQ_DATA, null, query, null, null, null, null);
            if (c != null && c.getCount() >= QUE_NUM && c.moveToFirst())
                hasEnough = true;
            c.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            dbCheck(context);
            try {
                db.endTransaction();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return hasEnough;
    }

    /**
     * Returns the description column of an article in TABLE_ARTICLE only, which insertArticle
     * fills with the "id/pdf" path when isPdfDescription is set. Returns null when the id is
     * absent or on error.
     */
    public String getUrlForPDF(int id, Context context) {

        Cursor c = null;
        String url = null;
        try {
            dbCheck(context);
            db.beginTransaction();
            c = db.query(TABLE_ARTICLE, null, COLUMN_ID + "=" + id, null, null, null, null);
            if (c != null && c.getCount() > 0 && c.moveToFirst())
                url = c.getString(c.getColumnIndex(COLUMN_DESC));
            c.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbCheck(context);
            try {
                db.endTransaction();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return url;
    }

    /**
     * Test-list cursor ordered newest id first; it does not call dbCheck, so callers must have
     * done so.
     */
    private Cursor getMockTestListCursor(String query) {

        return db.query(TABLE_MCQ_LIST, null, query, null, null, null, COLUMN_ID + " DESC");
    }

    /**
     * subCatId is stored as mock_test_id. Rows rejected by insertOrThrow are printed and skipped.
     * The test is marked downloaded afterwards, outside the transaction, matched by id and catId.
     */
    public void insertMockTest(List<MockTestBean> list, int subCatId, int catId, Context context) {

        try {

            dbCheck(context);
            db.beginTransaction();
            for (MockTestBean bean : list) {

                ContentValues cv = new ContentValues();
                // A non-numeric test id throws NumberFormatException, which skips the remaining
                // beans and rolls back the ones already inserted in this call.
                cv.put(COLUMN_ID, Integer.parseInt(bean.getId()));
                cv.put(COLUMN_CAT_ID, catId);
                cv.put(COLUMN_MOCK_TEST_ID, subCatId);
                cv.put(COLUMN_QUE, bean.getOptionQuestion());
                // The short description is stored when present; otherwise the full description is
                // stored.
                cv.put(COLUMN_DESC, SupportUtil.isEmptyOrNull(bean.getSmall_description()) ? bean.getDescription() : bean.getSmall_description());
                cv.put(COLUMN_OPT_A, bean.getOptionA());
                cv.put(COLUMN_OPT_B, bean.getOptionB());
                cv.put(COLUMN_OPT_C, bean.getOptionC());
                cv.put(COLUMN_OPT_D, bean.getOptionD());
                cv.put(COLUMN_ANS, bean.getOptionAns());
                // The bean's category id is stored as given, without the parseInt applied to the
                // id.
                cv.put(COLUMN_SUB_CAT_ID, bean.getCategoryId());
                try {
                    db.insertOrThrow(TABLE_MCQ_DATA, null, cv);
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            dbCheck(context);
            try {
                db.endTransaction();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Runs after the transaction has ended, whether it committed or rolled back.
        upDateMockDb(COLUMN_DOWNLOADED, subCatId, catId);
    }

    /**
     * Adds test rows not yet present for this id and catId. Existing ones are skipped, so flags
     * already set on them are kept, and new rows get only id, sub_cat_id, title and cat_id. A
     * non-numeric id rolls back the whole call.
     */
    public void insertMockTestList(List<MockBean> list, int catId, Context context) {

        Cursor c = null;
        try {
            dbCheck(context);
            db.beginTransaction();
            for (MockBean bean : list) {

                // The cursor is closed before the insert, so only one cursor is open at a time
                // while the loop runs.
                c = db.query(TABLE_MCQ_LIST, null, COLUMN_ID + "=" + Integer.parseInt(bean.getId()) + " AND " + COLUMN_CAT_ID + "=" + catId, null, null, null, null);
                boolean exists = c != null && c.getCount() > 0;
                if (c != null)
                    c.close();
                if (exists)
                    continue;
                ContentValues cv = new ContentValues();
                cv.put(COLUMN_ID, Integer.parseInt(bean.getId()));
                cv.put(COLUMN_SUB_CAT_ID, Integer.parseInt(bean.getCategoryId()));
                cv.put(COLUMN_TITLE, bean.getTitle());
                cv.put(COLUMN_CAT_ID, catId);
                try {
                    db.insertOrThrow(TABLE_MCQ_LIST, null, cv);
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            dbCheck(context);
            try {
                db.endTransaction();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Builds the subcategory list for whereClause with ad entries at indexes 2 and 12, as
     * getMockTestList does. It returns an empty list rather than null when nothing matches or a
     * step fails.
     */
    public ArrayList<CategoryBean> MockFetchCategoryData(String whereClause, int[] drawable, int defaultImage, Context context) {

        Cursor c = null;
        ArrayList<CategoryBean> category = new ArrayList<>();
        try {
            dbCheck(context);

            c = db.query(TABLE_SUB_CAT, null, whereClause, null, null, null, null);
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    category.clear();
                    int position = 0;
                    int previousId = 0;
                    // Images follow their own counter, separate from position, so ad entries use
                    // none of them; rows beyond the array's length get defaultImage.
                    int imageIndex = 0;
                    do {
                        if (isNativeAd(position)) {
                            CategoryBean adBean = new CategoryBean();
                            adBean.setModelId(1);
                            adBean.setCategoryId(previousId);
                            category.add(adBean);
                            position++;
                        }
                        position++;
                        CategoryBean bean = new CategoryBean();
                        bean.setCategoryName(c.getString(c.getColumnIndex(COLUMN_SUB_CAT_NAME)));
                        bean.setCategoryId(c.getInt(c.getColumnIndex(COLUMN_SUB_CAT_ID)));
                        previousId = bean.getCategoryId();
                        if (drawable != null && drawable.length > imageIndex) {
                            bean.setCategoryImage(drawable[imageIndex]);
                            imageIndex++;
                        } else
                            bean.setCategoryImage(defaultImage);
                        category.add(bean);
                    } while (c.moveToNext());
                }
            }
            if (c != null)
                c.close();
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            dbCheck(context);
            try {
                db.endTransaction();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return category;
    }

    /**
     * catId 182 selects TABLE_GOVT_ARTICLE and any other value selects TABLE_ARTICLE. isGovtJob
     * tests the same number, so the two must change together for the link columns to be written
     * and read on the same table.
     */
    private String getArticleTableName(int catId) {
        return catId == 182 ? TABLE_GOVT_ARTICLE : TABLE_ARTICLE;
    }

    /**
     * position counts list positions including ads, so ads land at positions 2 and 12 only.
     */
    private boolean isNativeAd(int position) {
        return position == 2 || position == 12;
    }

    /**
     * Decides whether insertArticle writes, and fetchDescData reads, the two link columns.
     */
    private boolean isGovtJob(int catId) {
        return catId == 182;
    }
}
