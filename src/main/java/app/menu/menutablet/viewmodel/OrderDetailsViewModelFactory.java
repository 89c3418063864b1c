/*
 * Lets a ViewModelProvider build an OrderDetailsViewModel with the Application passed to this
 * factory's constructor.
 */
package app.menu.menutablet.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class OrderDetailsViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;

    public OrderDetailsViewModelFactory(Application application) {
        this.application = application;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Returns a new model for any requested class. modelClass is not consulted and the cast is
        // unchecked.
        return (T) new OrderDetailsViewModel(application);
    }
}
