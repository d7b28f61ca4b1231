/*
 * A dialog holding one EditText: getInstance stores the starting text in the arguments, and
 * onCreateView shows it. A text watcher then passes the whole text to the hosting activity after
 * each change, so the activity must implement OnTextLayerCallback.
 */
package com.bribeno.spraypaint.utils;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.bribeno.spraypaint.R;

/**
 * Edits a text layer's text: every change that is typed goes to the activity's textChanged.
 */
public class TextEditorDialogFragment extends DialogFragment {

    /**
     * Key of the starting text in the fragment's arguments, which are kept when the fragment is
     * recreated, unlike fields set in code.
     */
    private static final String ARG_TEXT = "editor_text_arg";

    public interface OnTextLayerCallback {
        void textChanged(@NonNull String text);
    }

    public static TextEditorDialogFragment getInstance(String textValue) {
        TextEditorDialogFragment fragment = new TextEditorDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TEXT, textValue);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText editText = (EditText) inflater.inflate(R.layout.text_editor_dialog, container, false);
        // The text is set before the watcher is added, so the starting text is not sent back to
        // the activity as an edit.
        editText.setText(getArguments().getString(ARG_TEXT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ((OnTextLayerCallback) getActivity()).textChanged(s.toString());
            }
        });
        return editText;
    }
}
