/*
 * onCreateView reads the asset named by the "asset" argument on the calling thread, parses its
 * "data" array into list, and only then attaches the adapter, so the grid shows the whole list at
 * once. list is the state that loading and the adapter share, and the adapter reads one entry per
 * cell by position. Each cell's click sends that entry's JSON, as a string, to the preview screen.
 */
package com.oblalia.mahakalvaani;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Three-column grid of the entries in kavach.json, or in the asset that the navigation graph names
 * for another More item; tapping an entry opens PoojanSamgriPreview with a shared-element
 * transition.
 */
public class KavachFragment extends Fragment {
    RecyclerView kavachRecyclerView;
    /**
     * Entries of the asset's "data" array in file order; stays empty if the asset can't be read.
     */
    ArrayList<JSONObject> list;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kavach, container, false);

        kavachRecyclerView = view.findViewById(R.id.kavach_recyclerciew);
        list = new ArrayList<>();
        loadJSONFromAsset();

        KavachItemRecyclerView kavachItemRecyclerView = new KavachItemRecyclerView();
        kavachRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        kavachRecyclerView.setAdapter(kavachItemRecyclerView);
        return view;
    }



    /**
     * Requires arguments holding an "asset" file name; returns the raw text, or null when reading
     * fails and list stays empty.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            // The graph names the asset: kavach.json, or the list of another More item.
            InputStream is = getActivity().getAssets().open(getArguments().getString("asset"));
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            parseArtiData(json);

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public void parseArtiData(String data) {
        try {
            // Cleared first so that loading again replaces the entries instead of adding to them.
            list.clear();
            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int index = 0; index < jsonArray.length(); index++) {
                list.add(jsonArray.getJSONObject(index));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // adapter for the kavach grid
    private class KavachItemRecyclerView extends RecyclerView.Adapter<KavachItemRecyclerView.MyViewHolder> {

        @NonNull
        @Override
        public KavachItemRecyclerView.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new KavachItemRecyclerView.MyViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.aarti_grid_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull KavachItemRecyclerView.MyViewHolder holder, final int position) {
            // A missing title or icon key stops binding at that key, so that cell gets no click
            // listener in this bind.
            try {

                final JSONObject job = list.get(position);
                String title = job.getString("title");
                holder.title.setText(title);
                // Resolves the icon by drawable resource name; getIdentifier gives 0 when no
                // drawable has that name.
                int iconId = getResources().getIdentifier(job.getString("icon"), "drawable", getActivity().getPackageName() );
                holder.kavach_image.setImageResource(iconId);
                holder.itemView.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // The names "title", "image" and "card" pair these views with the views
                        // carrying the same transition names in the opened screen.
                        Pair<View, String> p1 = Pair.create(holder.title, "title");
                        Pair<View, String> p2 = Pair.create(holder.kavach_image, "image");
                        Pair<View, String> p3 = Pair.create(view, "card");
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), p1, p2, p3);
                        Intent intent = new Intent(getActivity(), PoojanSamgriPreview.class);
                        // The whole entry is passed as JSON text under "content".
                        intent.putExtra("content", job.toString());
                        startActivity(intent, options.toBundle());
                    }
                });
            } catch (JSONException e) {

            }

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Uses the title and image views of the aarti grid item layout.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            ImageView kavach_image;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.aarti_title);
                kavach_image = itemView.findViewById(R.id.aarti_image);
            }
        }
    }
}
