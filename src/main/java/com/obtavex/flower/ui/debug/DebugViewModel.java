/*
 * Holds a fixed text for the debug screen as LiveData; the value is set once in the constructor.
 */
package com.obtavex.flower.ui.debug;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class DebugViewModel extends ViewModel {

    private final MutableLiveData<String> mText;

    public DebugViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is debug fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
