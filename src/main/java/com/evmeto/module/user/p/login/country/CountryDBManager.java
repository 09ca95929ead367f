/*
 * Supplies the country picker's data from a SQLite file bundled as a raw resource. getDatabase
 * builds a path in the app's data directory, and openDatabase copies the resource there the first
 * time and then opens it. Each query method calls getDatabase again. getGroupLetters returns the
 * distinct index letters in ascending order. getCountryGroups runs one query per given letter and
 * returns the lists in that same order, so callers can pair letters and lists by index. Errors are
 * printed and become a null database or shorter or empty lists instead of exceptions.
 */
package com.evmeto.module.user.p.login.country;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.user.R;
import com.orhanobut.logger.MasterLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.internal.Util;

public class CountryDBManager {
    public static PatchRedirect patchRedirect;
    public static final String DB_NAME = "country_v1.db";
    public static final String TABLE_MOBILE_PREFIX = "country_mobile_prefix";
    public static final String COLUMN_COUNTRY = "country";
    public static final String COLUMN_LETTER = "country_letter";
    public static final String COLUMN_MOBILE_PREFIX = "mobile_prefix";
    public final Context context;
    /**
     * Size in bytes of each chunk in the resource-to-file copy; a larger file just takes more
     * reads.
     */
    public final int bufferSize = 400000;

    public CountryDBManager(Context context) {
        this.context = context;
    }

    private SQLiteDatabase openDatabase(String dbFile) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{
                dbFile
        }, this, patchRedirect, false, "5db2bc69", new Class[]{String.class}, SQLiteDatabase.class);
        if (proxy.isSupport) {
            return (SQLiteDatabase) proxy.result;
        }
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;

        try {
            // copy the bundled database out of the raw resources on first use
            if (new File(dbFile).exists() == false) {
                // Only the file's existence is checked, so a file left by an earlier run is reused
                // as it is.
                inputStream = context.getResources().openRawResource(R.raw.login_country);
                fileOutputStream = new FileOutputStream(dbFile);
                byte[] buffer = new byte[bufferSize];
                int count = 0;
                // read returns -1 at end of stream, and the loop also stops on 0; each pass writes
                // only the count bytes actually read.
                while ((count = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, count);
                }
            }

            // The copy above means the bundled file already exists here, so this opens it instead
            // of creating an empty database.
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
            return db;
        } catch (FileNotFoundException e) {
            MasterLog.debug("Database", "File not found");
            e.printStackTrace();
        } catch (IOException e) {
            MasterLog.debug("Database", "IO exception");
            e.printStackTrace();
        } finally {
            // Both streams are closed on every path, including after the return above; a failure
            // while closing is printed and swallowed.
            try {
                if (fileOutputStream != null)
                    fileOutputStream.close();
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached only after a caught copy error, so callers get null instead of a database.
        return null;
    }

    /**
     * Returns a database object, opened from the app's data directory.
     */
    public SQLiteDatabase getDatabase() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "1dfee2ee", new Class[0], SQLiteDatabase.class);
        if (proxy.isSupport) {
            return (SQLiteDatabase) proxy.result;
        }
        // The app's own data directory, e.g. /data/data/x.y, or /data/user/N/x.y for another user.
        String path = context.getApplicationInfo().dataDir;
        // For example, a dataDir of /data/data/x.y gives /data/data/x.y/country_v1.db.
        String dbFile = path + "/" + DB_NAME;

        SQLiteDatabase db = openDatabase(dbFile);
        return db;
    }

    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public List<String> getGroupLetters() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "026b3df1", new Class[0], List.class);
        if (proxy.isSupport) {
            return (List) proxy.result;
        }
        List<String> letters = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase();
            // A distinct query over the letter column, sorted ascending; when there are no rows,
            // the list stays empty.
            cursor = db.query(true, TABLE_MOBILE_PREFIX, new String[]{COLUMN_LETTER},
                    null, null, null, null, COLUMN_LETTER + " asc", null);
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    String letter = cursor.getString(cursor.getColumnIndex(COLUMN_LETTER));
                    letters.add(letter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Util.closeQuietly(cursor);
        }
        return letters;
    }

    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public List<List<CountryBean>> getCountryGroups(List<String> groupLetters) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{
                groupLetters
        }, this, patchRedirect, false, "cac3eca5", new Class[]{List.class}, List.class);
        if (proxy.isSupport) {
            return (List) proxy.result;
        }
        List<List<CountryBean>> countryGroups = new ArrayList<>();

        try {
            SQLiteDatabase db = getDatabase();

            // For example, the letters [A, B] run two queries and produce two inner lists; the
            // first holds every row whose letter column is A.
            for (String letter : groupLetters) {
                Cursor cursor = db.query(true, TABLE_MOBILE_PREFIX, null,
                        COLUMN_LETTER + " = ?", new String[]{letter}, null, null, null, null);
                List<CountryBean> countryBeans = new ArrayList<>();
                // A letter with no matching rows still adds an empty list, which keeps the outer
                // positions aligned with groupLetters.
                if (cursor.getCount() != 0) {
                    while (cursor.moveToNext()) {
                        CountryBean bean = new CountryBean();
                        bean.country = cursor.getString(cursor.getColumnIndex(COLUMN_COUNTRY));
                        bean.mobilePrefix = cursor.getString(cursor.getColumnIndex(COLUMN_MOBILE_PREFIX));
                        countryBeans.add(bean);
                    }
                }
                // Each cursor is closed before the next letter is queried; if a query throws, the
                // loop stops and the groups built so far are returned.
                Util.closeQuietly(cursor);
                countryGroups.add(countryBeans);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return countryGroups;
    }
}
