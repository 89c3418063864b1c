package app.menu.menutablet.data;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One localized string. compoundKey is key + "-" + language, which is also the cache key.
 */
@Entity
public class StringResource {
    @PrimaryKey
    @NonNull
    public String compoundKey;
    public String key;
    public String language;
    public String value;

    public StringResource(String key, String language, String value) {
        this.compoundKey = key + "-" + language;
        this.key = key;
        this.language = language;
        this.value = value;
    }
}
