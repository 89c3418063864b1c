/*
 * Keeps one shared lookup of localized strings: it picks a language for the device locale, keeps
 * that language's strings in an in-memory map and falls back to database queries when a key is
 * missing. init must run before get returns anything but null, and the constructor already
 * resolves the language (blocking on the database) and starts filling the map on a background
 * thread. A remote download replaces the map, stores the rows, deletes rows the server no longer
 * sends and stamps the update time, while getString and getStringAsync substitute {{name}}
 * placeholders into whatever text a lookup returns.
 */
package app.menu.menutablet.resources;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.menu.menutablet.R;
import app.menu.menutablet.data.MenuTabletDatabase;
import app.menu.menutablet.data.StringResource;
import app.menu.menutablet.utils.Settings;
import app.menu.menutablet.volley.VolleySingleton;
import app.menu.menutablet.volley.requests.GetStringResourcesRequest;
import app.menu.menutablet.volley.responses.GetStringResourcesResponse;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import kotlin.jvm.functions.Function1;

public class StringResourceManager {
    private static final String TAG = StringResourceManager.class.getSimpleName();
    public static final String UNKNOWN = "unknown";
    /**
     * Keys are each resource's compoundKey; lookups read it as id + "-" + lang, and every read and
     * write holds this map's own lock.
     */
    private final HashMap<String, String> cacheMap = new HashMap<>();
    private static StringResourceManager stringResourceManager;

    private static final int DEBUG_UPDATE_PERIOD = 5;
    private static final int UPDATE_PERIOD = 12;
    private static String DEFAULT_LANGUAGE;

    private Locale currentLocale;
    private String currentLanguage;


    private Context context;
    private MenuTabletDatabase database;

    public synchronized static StringResourceManager get() {
        return stringResourceManager;
    }

    /**
     * Each call builds a fresh instance, so the cache and language are rebuilt from the database;
     * earlier references from get keep the old instance.
     */
    public synchronized static void init(Context context) {
        stringResourceManager = new StringResourceManager(context);
    }

    StringResourceManager(Context context) {
        currentLocale = Locale.getDefault();
        this.context = context;
        database = MenuTabletDatabase.getInstance(context);
        // Stored in a static field but set by every constructor run; the language resolvers use it
        // as their last resort.
        DEFAULT_LANGUAGE = context.getString(R.string.app_lang);
        initData();
    }

    /**
     * Language resolution blocks on the database here, while the cache fill returns at once and
     * finishes later, so early lookups go to the database.
     */
    private void initData() {
        currentLanguage = defineLanguageFromDB(currentLocale);
        loadLocalStringResources(currentLanguage);

    }

    public void loadResourcesByTime(String customizationSetId, Response.Listener<GetStringResourcesResponse> responseListener, Response.ErrorListener errorListener) {
        // Loads only when more than UPDATE_PERIOD (12) hours have passed since the last stored
        // download: a stamp 13 hours old loads, one 11 hours old does nothing and no listener is
        // called.
        if (shouldUpdateStrings()) {
            loadResources(customizationSetId, responseListener, errorListener);
        }
    }

    public void loadResources(String customizationSetId, Response.Listener<GetStringResourcesResponse> responseListener, Response.ErrorListener errorListener) {
        loadRemoteStringResources(customizationSetId, responseListener, errorListener);
    }

    public void onLocaleChanged(Locale newLocale) {
        // Locales compare as "language-COUNTRY" ignoring case, so en-US to en-GB reloads but en-US
        // to EN-us does not.
        if (!getLocaleToString(currentLocale).equalsIgnoreCase(getLocaleToString(newLocale))) {
            currentLocale = newLocale;
            initData();
        }
    }

    /**
     * Blocks the caller. Returns false if the query is interrupted or fails. The defaults a new
     * database starts from do not count: strings exist once a download has been stored.
     */
    public boolean isStringsExist() {
        try {
            return Settings.getLastDateUpdateStringResources(context) > 0 && database.stringResourceDao().isStringsExist().get();
        } catch (InterruptedException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        } catch (ExecutionException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        }
        return false;
    }

    public String getString(String id, StringResourceParameter... stringResourceParameters) {
        return getString(id, getCurrentLanguage(), stringResourceParameters);
    }

    /**
     * Placeholders use double braces: "Order {{order_code}}" with (ORDER_CODE, "A1") gives "Order
     * A1"; parameters are applied in order and empty text is returned unchanged.
     */
    private String getString(String id, String lang, StringResourceParameter... stringResourceParameters) {
        String string = getLocalString(id, lang);
        if (!TextUtils.isEmpty(string)) {
            for (StringResourceParameter stringResourceParameter : stringResourceParameters) {
                string = string.replace("{{" + stringResourceParameter.getParameter() + "}}", stringResourceParameter.getValue());
            }
        }
        return string;
    }

    public LiveData<String> getStringAsync(String id, StringResourceParameter... stringResourceParameters) {
        return getStringAsync(id, getCurrentLanguage(), stringResourceParameters);
    }

    private LiveData<String> getStringAsync(String id, String lang, StringResourceParameter... stringResourceParameters){
        LiveData<String> localStringLiveData = getLocalStringAsync(id, lang);
        // The substitution runs again for each value the source emits, so a database-backed string
        // is re-formatted when its row changes.
        return Transformations.switchMap(localStringLiveData, (Function1<String, LiveData<String>>) original -> {
            String string = original;
            if (!TextUtils.isEmpty(string)) {
                for (StringResourceParameter stringResourceParameter : stringResourceParameters) {
                    string = string.replace("{{" + stringResourceParameter.getParameter() + "}}", stringResourceParameter.getValue());
                }
            }
            MutableLiveData<String> result = new MutableLiveData<>();
            result.setValue(string);
            return result;
        });
    }

    /**
     * An empty cached value counts as missing and goes to the database, which blocks the calling
     * thread.
     */
    private synchronized String getLocalString(String id, String lang) {
        String value;
        final String key = id + "-" + lang;
        synchronized (cacheMap) {
            value = cacheMap.get(key);
        }
        if (TextUtils.isEmpty(value)) {
            value = getStringFromDb(id, lang);
        }
        return value;
    }

    private synchronized LiveData<String> getLocalStringAsync(String id, String lang) {
        String value;
        final String key = id + "-" + lang;
        synchronized (cacheMap) {
            value = cacheMap.get(key);
        }
        if (TextUtils.isEmpty(value)) {
            return getStringLiveDataFromDb(id, lang);
        } else {
            // setValue must be called on the main thread, so this path, and getStringAsync with
            // it, needs main-thread callers when the value is cached.
            MutableLiveData<String> result = new MutableLiveData<>();
            result.setValue(value);
            return result;
        }
    }

    private String getStringFromDb(String id, String lang) {
        // Returned when the query is interrupted, fails or finds no row, so callers get a
        // non-empty placeholder word rather than null.
        String value = UNKNOWN;
        StringResource stringResource = null;
        try {
            stringResource = database.stringResourceDao().getStringResource(id, lang).get();
        } catch (InterruptedException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        } catch (ExecutionException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        }
        if (stringResource != null) value = stringResource.value;
        return value;
    }

    /**
     * The returned LiveData comes straight from the DAO and is not added to the cache.
     */
    private LiveData<String> getStringLiveDataFromDb(String id, String lang){
        return database.stringResourceDao().getStringLiveData(id, lang);
    }

    //load all resources
    private void loadRemoteStringResources(String customizationSetId, Response.Listener<GetStringResourcesResponse> responseListener, Response.ErrorListener errorListener) {
        GetStringResourcesRequest getStringResourcesRequest = new GetStringResourcesRequest(context, customizationSetId, response -> {
            // A null response or null list skips every update, but the success listener is still
            // called with that response.
            if (response != null && response.getStringResources() != null) {
                // The language is re-resolved only while it is still the default, meaning the
                // database offered no better match. It is settled before the removal below reads it.
                if (currentLanguage.equalsIgnoreCase(DEFAULT_LANGUAGE))
                    currentLanguage = defineLanguageFromResponse(currentLocale, response.getStringResources());
                // The cache receives every row in the response, in all languages, keyed by
                // compoundKey, replacing whatever was there.
                updateCache(convertToMap(response.getStringResources()));
                // Saving and removing each run on their own background thread, so both calls
                // return before the database work is done.
                saveLocalStringResources(response.getStringResources());
                removeOldStringResources(response.getStringResources());
                // The stamp is set once the work is queued, not once it has finished, and is what
                // shouldUpdateStrings and isStringsExist read.
                Settings.setLastDateUpdateStringResources(context, System.currentTimeMillis());
            }
            if (responseListener != null)
                responseListener.onResponse(response);
        }, error -> {
            if (errorListener != null) {
                errorListener.onErrorResponse(error);
            }
            // The error listener is called before logging, and the cache, database and stamp are
            // left as they were.
            Log.e(TAG, "Can't load string resources for customizationSetId: " + customizationSetId);
        });
        VolleySingleton.getInstance(context).addToRequestQueue(getStringResourcesRequest);
    }

    /**
     * Three passes over the list: an exact "language-COUNTRY" match ignoring case, then the first
     * entry whose language contains the locale's language code (de-AT picks "de-DE"), then the
     * first containing DEFAULT_LANGUAGE, else DEFAULT_LANGUAGE itself.
     */
    private String defineLanguageFromResponse(Locale currentLocale, List<StringResource> stringResourceList) {
        String lang = getLocaleToString(currentLocale);
        synchronized (cacheMap) {
            for (StringResource stringResource : stringResourceList) {
                if (stringResource.language.equalsIgnoreCase(lang)) {
                    return lang;
                }
            }
            for (StringResource stringResource : stringResourceList) {
                if (stringResource.language.contains(currentLocale.getLanguage())) {
                    return stringResource.language;
                }
            }
            for (StringResource stringResource : stringResourceList) {
                if (stringResource.language.contains(DEFAULT_LANGUAGE)) {
                    return stringResource.language;
                }
            }
            return DEFAULT_LANGUAGE;
        }
    }

    /**
     * Same order against the database: exact match, then a language starting with the locale's
     * language code, passed with a trailing %, then one starting with DEFAULT_LANGUAGE; a failed
     * or interrupted query drops straight to DEFAULT_LANGUAGE.
     */
    private String defineLanguageFromDB(Locale currentLocale) {
        String lang = getLocaleToString(currentLocale);
        try {
            Boolean isLanguageExist = database.stringResourceDao().isLanguageExist(lang).get();
            if (isLanguageExist) {
                return lang;
            }

            String language = database.stringResourceDao().isLanguageContains(currentLocale.getLanguage() + "%").get();
            if (!TextUtils.isEmpty(language)) {
                return language;
            }
            language = database.stringResourceDao().isLanguageContains(DEFAULT_LANGUAGE + "%").get();

            if (!TextUtils.isEmpty(language)) {
                return language;
            }
        } catch (InterruptedException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        } catch (ExecutionException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        }
        return DEFAULT_LANGUAGE;
    }

    public String getCurrentLanguage() {
        // Resolves lazily when empty, which blocks on the database like the constructor.
        if (TextUtils.isEmpty(currentLanguage)) {
            currentLanguage = defineLanguageFromDB(currentLocale);
        }
        return currentLanguage;
    }

    private boolean shouldUpdateStrings() {
        long lastUpdate = Settings.getLastDateUpdateStringResources(context);
        long currentTime = System.currentTimeMillis();
        return (currentTime - lastUpdate) > TimeUnit.HOURS.toMillis(UPDATE_PERIOD);
    }

    //fill the cache with the stored resources of the language
    private void loadLocalStringResources(String lang) {
        // A new single-thread executor per call; shutdown lets the queued task finish and then
        // frees the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> updateCache(convertToMap(database.stringResourceDao().getStringResources(lang))));
        executor.shutdown();
    }

    private void saveLocalStringResources(List<StringResource> stringResourceList) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                database.stringResourceDao().insertStringResources(stringResourceList).get();
            } catch (InterruptedException e) {
                Log.e(TAG, e.getLocalizedMessage(), e);
            } catch (ExecutionException e) {
                Log.e(TAG, e.getLocalizedMessage(), e);
            }
        });
        executor.shutdown();
    }

    private void removeOldStringResources(List<StringResource> stringResourceResponseList) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            // A stored row is dropped when no response row has the same compoundKey, so a language
            // the server stops sending is deleted entirely.
            List<StringResource> localResources = database.stringResourceDao().getStringResources();
            List<StringResource> toRemoved = localResources
                    .stream()
                    .filter(localStringResource ->
                            stringResourceResponseList
                                    .stream()
                                    .noneMatch(serverResource ->
                                            serverResource.compoundKey.equals(localStringResource.compoundKey))).collect(Collectors.toList());
            database.stringResourceDao().removeOldResources(toRemoved);

            // If any deleted row belonged to the current language, initData runs on this
            // background thread to pick a language again and refill the cache from the database.
            if (toRemoved.stream().anyMatch(stringResource -> stringResource.language.equalsIgnoreCase(currentLanguage))) {
                initData();
            }
        });
        executor.shutdown();
    }

    private void updateCache(HashMap workingMap) {
        // Clearing and filling under one lock means a reader sees either the old map or the whole
        // new one, never a half-filled map.
        synchronized (cacheMap) {
            cacheMap.clear();
            cacheMap.putAll(workingMap);
        }
    }

    private HashMap convertToMap(List<StringResource> stringResourceList) {
        HashMap result = new HashMap<String, String>();
        for (StringResource stringResource : stringResourceList) {
            // With duplicate compoundKeys the later row's value wins.
            result.put(stringResource.compoundKey, stringResource.value);
        }
        return result;
    }

    private String getLocaleToString(Locale locale) {
        // A null locale gives "", which matches no language; a locale with no country gives e.g.
        // "en-".
        return locale != null ? (locale.getLanguage() + "-" + locale.getCountry()) : "";
    }

}
