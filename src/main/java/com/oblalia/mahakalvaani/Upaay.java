/*
 * Shows the remedies screen. It inflates fragment_upaay, then builds one text block from the
 * "missingNumber" string list in its arguments, giving each number with its text from
 * AppManager.remediesMap, and puts that block in upaay_text. The arguments must be set before the
 * view is created, because onViewCreated reads them.
 */
package com.oblalia.mahakalvaani;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Remedies: each number of the "missingNumber" argument with its AppManager.remediesMap text.
 */
public class Upaay extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_upaay, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StringBuilder remedies = new StringBuilder();
        // Each entry must parse as an int, or parseInt throws. A number with no map entry appends
        // "null". For ["3","4"] the text is "3: text3", a blank line, "4: text4", and a blank
        // line.
        for (String number : getArguments().getStringArrayList("missingNumber")) {
            // remediesMap's keys are Integers.
            remedies.append(number).append(": ").append(AppManager.remediesMap.get(Integer.parseInt(number))).append("\n\n");
        }
        ((TextView) view.findViewById(R.id.upaay_text)).setText(remedies);
    }
}
