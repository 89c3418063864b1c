/*
 * Holds the localized strings table and seeds it from a bundled JSON asset when the database is
 * first created. getInstance builds one instance from the application context under the class lock
 * and returns that same instance afterwards. Seeding runs in Room's onCreate callback, which fires
 * when the database file is created, not on each open. Each asset entry becomes a StringResource
 * row written with plain SQL.
 */
package app.menu.menutablet.data;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The process-wide Room database, built from the application context on first use.
 */
@Database(entities = {StringResource.class}, version = 1, exportSchema = false)
public abstract class MenuTabletDatabase extends RoomDatabase {
    /** Default texts of the screens shown before the first string download, shaped like the downloaded file. */
    private static final String DEFAULT_STRINGS = "default_strings.json";
    // Shared by all callers and set once, inside getInstance.
    private static MenuTabletDatabase instance;

    public static synchronized MenuTabletDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is used so the database does not keep the caller's activity
            // alive.
            Context appContext = context.getApplicationContext();
            instance = Room.databaseBuilder(appContext, MenuTabletDatabase.class, "menu_tablet.db")
                    .addCallback(new Callback() {
                        @Override
                        public void onCreate(@NonNull SupportSQLiteDatabase db) {
                            // A new database starts from the shipped defaults; downloaded strings replace them.
                            try (Reader reader = new InputStreamReader(appContext.getAssets().open(DEFAULT_STRINGS), StandardCharsets.UTF_8)) {
                                // The asset maps language to key to text. For example, {"en":
                                // {"ok": "OK"}} gives one row with compoundKey "ok-en".
                                Map<String, Map<String, String>> languages = new Gson().fromJson(reader,
                                        new TypeToken<Map<String, Map<String, String>>>() {}.getType());
                                for (Map.Entry<String, Map<String, String>> language : languages.entrySet()) {
                                    for (Map.Entry<String, String> text : language.getValue().entrySet()) {
                                        // Built through StringResource so compoundKey is formed
                                        // the same way as for downloaded rows, and downloads later
                                        // replace these rows by that key.
                                        StringResource row = new StringResource(text.getKey(), language.getKey(), text.getValue());
                                        // Written straight into the database given to the
                                        // callback, using the columns of the StringResource table.
                                        db.execSQL("INSERT INTO StringResource (compoundKey, `key`, language, value) VALUES (?, ?, ?, ?)",
                                                new Object[]{row.compoundKey, row.key, row.language, row.value});
                                    }
                                }
                            } catch (IOException e) {
                                // A missing or unreadable asset leaves the table empty, but the
                                // database is still built.
                                Log.e("MenuTabletDatabase", "Can't read " + DEFAULT_STRINGS, e);
                            }
                        }
                    })
                    .build();
        }
        return instance;
    }

    public abstract StringResourceDao stringResourceDao();
}
