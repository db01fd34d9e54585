/*
 * Shows the name and date of birth handed in the fragment's arguments. The button sends the user
 * to the payment page through an ACTION_VIEW intent, so whatever app opens the link takes the
 * payment.
 */
package com.oblalia.mahakalvaani;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The full report's order: the "Name" and "Dob" it is handed, and a button that opens the payment
 * page in the browser.
 */
public class PaymentScreen extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The navigating code must set the arguments: getArguments() is null otherwise and these
        // lookups throw.
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.payment_name)).setText(getArguments().getString("Name"));
        ((TextView) view.findViewById(R.id.payment_dob)).setText(getArguments().getString("Dob"));
        // Config.payment_url is built from base_url when Config loads.
        view.findViewById(R.id.pay_button).setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.payment_url))));
    }
}
