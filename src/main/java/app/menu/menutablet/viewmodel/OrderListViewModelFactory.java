/*
 * Lets a ViewModelProvider build an OrderListViewModel with the Application passed to this
 * factory's constructor.
 */
package app.menu.menutablet.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class OrderListViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;

    public OrderListViewModelFactory(Application application) {
        this.application = application;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Returns a new model whatever modelClass is. The cast to T is unchecked.
        return (T) new OrderListViewModel(application);
    }
}
