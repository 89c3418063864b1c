package app.menu.menutablet.data;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The process-wide Room database, built from the application context on first use.
 */
@Database(entities = {StringResource.class}, version = 1, exportSchema = false)
public abstract class MenuTabletDatabase extends RoomDatabase {
    private static MenuTabletDatabase instance;

    public static synchronized MenuTabletDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), MenuTabletDatabase.class, "menu_tablet.db").build();
        }
        return instance;
    }

    public abstract StringResourceDao stringResourceDao();
}
