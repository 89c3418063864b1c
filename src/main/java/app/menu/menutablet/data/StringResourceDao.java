/*
 * Reads and writes the StringResource table. The public Future methods wrap package-private
 * queries through submit, which runs each query on the database's query executor and returns the
 * pending task. getStringLiveData is read through LiveData, and the List and delete methods run
 * wherever they are called.
 */
package app.menu.menutablet.data;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RoomDatabase;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * The Future methods run their query on Room's query executor, so callers may wait on them from
 * the main thread. The List methods run on the calling thread, which must not be the main one.
 */
@Dao
public abstract class StringResourceDao {
    /**
     * Handed in by Room when it creates the DAO, and used only to reach the query executor.
     */
    private final RoomDatabase database;

    public StringResourceDao(RoomDatabase database) {
        this.database = database;
    }

    /**
     * True once any row exists, including the seeded defaults.
     */
    public Future<Boolean> isStringsExist() {
        return submit(this::anyStringExists);
    }

    public Future<StringResource> getStringResource(String key, String language) {
        return submit(() -> findStringResource(key, language));
    }

    public Future<Boolean> isLanguageExist(String language) {
        return submit(() -> languageExists(language));
    }

    /**
     * The first language matching a LIKE pattern such as "de%", or null.
     */
    public Future<String> isLanguageContains(String pattern) {
        // The % wildcard matches any rest, so "de%" finds a language that starts with "de".
        return submit(() -> findLanguage(pattern));
    }

    public Future<List<Long>> insertStringResources(List<StringResource> stringResources) {
        // REPLACE means a row with an existing compoundKey overwrites the old one, so downloaded
        // strings replace seeded defaults with the same key and language. The list holds the
        // inserted row ids.
        return submit(() -> insert(stringResources));
    }

    /**
     * Emits again when the table changes, and gives null while no row matches.
     */
    @Query("SELECT value FROM StringResource WHERE `key` = :key AND language = :language LIMIT 1")
    public abstract LiveData<String> getStringLiveData(String key, String language);

    @Query("SELECT * FROM StringResource WHERE language = :language")
    public abstract List<StringResource> getStringResources(String language);

    @Query("SELECT * FROM StringResource")
    public abstract List<StringResource> getStringResources();

    /**
     * Rows are matched by their primary key, compoundKey.
     */
    @Delete
    public abstract void removeOldResources(List<StringResource> stringResources);

    @Query("SELECT EXISTS(SELECT 1 FROM StringResource)")
    abstract boolean anyStringExists();

    @Query("SELECT * FROM StringResource WHERE `key` = :key AND language = :language LIMIT 1")
    abstract StringResource findStringResource(String key, String language);

    @Query("SELECT EXISTS(SELECT 1 FROM StringResource WHERE language = :language)")
    abstract boolean languageExists(String language);

    /**
     * With LIMIT 1 and no ORDER BY, which matching language comes back is not fixed.
     */
    @Query("SELECT language FROM StringResource WHERE language LIKE :pattern LIMIT 1")
    abstract String findLanguage(String pattern);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract List<Long> insert(List<StringResource> stringResources);

    private <T> Future<T> submit(Callable<T> query) {
        // The FutureTask is both the Runnable given to the executor and the Future returned. get()
        // blocks until the query has run, and an exception thrown by the query comes out of get()
        // as an ExecutionException.
        FutureTask<T> task = new FutureTask<>(query);
        database.getQueryExecutor().execute(task);
        return task;
    }
}
