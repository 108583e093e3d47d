/*
 * Keeps one Boolean update result per fragment scope: null means no automatic check has finished
 * yet, and true or false records whether an update was found.
 */
package com.vellelio.imagesearch.ui.user;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class UserViewModel extends ViewModel {
    
    private final MutableLiveData<Boolean> haveUpdate;
    
    public UserViewModel() {
        haveUpdate = new MutableLiveData<>();
        // Explicit null start is what UserFragment tests to decide whether to run the automatic
        // check.
        haveUpdate.setValue(null);
    }
    
    public LiveData<Boolean> haveUpdate() {
        return haveUpdate;
    }
    
    public void setHaveUpdate(Boolean b) {
        haveUpdate.setValue(b);
    }
}
