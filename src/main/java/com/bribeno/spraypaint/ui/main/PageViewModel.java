/*
 * Keeps a section index in LiveData and derives a title from it, which observers of getText
 * receive each time setIndex runs.
 */
package com.bribeno.spraypaint.ui.main;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

/**
 * Holds the section index of a PlaceholderFragment and the title made from it.
 */
public class PageViewModel extends ViewModel {

    private final MutableLiveData<Integer> index = new MutableLiveData<>();
    /**
     * Recomputed from index on every change while it is observed: setIndex(2) gives "Section 2",
     * and nothing is emitted before the first setIndex.
     */
    private final LiveData<String> text = Transformations.map(index, input -> "Section " + input);

    public void setIndex(int index) {
        // LiveData.setValue must be called on the main thread.
        this.index.setValue(index);
    }

    public LiveData<String> getText() {
        return text;
    }
}
