/*
 * Holds a fixed text value as LiveData, set once in the constructor and exposed read-only through
 * getText.
 */
package com.obtavex.flower.ui.tab2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class Tab2ViewModel extends ViewModel {

    private final MutableLiveData<String> mText;

    public Tab2ViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is tab2 fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
