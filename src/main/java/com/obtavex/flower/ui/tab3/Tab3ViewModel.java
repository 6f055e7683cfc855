/*
 * Holds a fixed placeholder string in LiveData, set once in the constructor and exposed read-only
 * through getText.
 */
package com.obtavex.flower.ui.tab3;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class Tab3ViewModel extends ViewModel {

    private final MutableLiveData<String> mText;

    public Tab3ViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is tab3 fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
