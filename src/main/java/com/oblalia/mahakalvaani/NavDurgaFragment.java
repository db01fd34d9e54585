/*
 * Builds a three-column grid from the bundled asset nav_durga.json and opens a detail screen for
 * the tapped entry. onCreateView reads and parses the file into list before the adapter is
 * attached, so the grid is filled from the start. Each entry is a JSON object whose "title" is
 * shown as text and whose "icon" names a drawable resource. A tap starts PoojanSamgriPreview with
 * a shared-element transition and passes along the entry's JSON text.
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

public class NavDurgaFragment extends Fragment {

    RecyclerView navDurgaRecyclerView;
    ArrayList<JSONObject> list;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nav_durga, container, false);
        navDurgaRecyclerView = view.findViewById(R.id.nav_durga_recyclerview);
        list = new ArrayList<>();
        // Runs on the main thread before the adapter exists; list must be filled here because the
        // adapter reads it directly and is never notified later.
        loadJSONFromAsset();

        NavDurgaItemsRecyclerView navDurgaItemsRecyclerView = new NavDurgaItemsRecyclerView();
        navDurgaRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        navDurgaRecyclerView.setAdapter(navDurgaItemsRecyclerView);
        return view;
    }

    /**
     * Reads the asset into a buffer sized by available(), decodes it as UTF-8 and passes the text
     * to parseArtiData. Returns the text, or null if the file cannot be opened or read; the caller
     * ignores the result.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("nav_durga.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            parseArtiData(json);

        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    /**
     * Expects a top-level object with a "data" array of objects and copies each into list in file
     * order. list is cleared first, so a second call replaces the entries; on a parse error, the
     * entries added before the failure are kept.
     */
    public void parseArtiData(String json)
    {
        JSONObject job;
        try
        {
            list.clear();
            JSONObject data = new JSONObject(json);
            JSONArray array = data.getJSONArray("data");
            for (int i=0;i<array.length();i++)
            {
                job = array.getJSONObject(i);
                list.add(job);
            }

        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }

    }


    private class NavDurgaItemsRecyclerView extends RecyclerView.Adapter<NavDurgaItemsRecyclerView.MyViewHolder> {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.aarti_grid_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

            try
            {
                // A missing "title" or "icon" throws, and the empty catch leaves the row partly
                // bound with no click listener; if only the icon is missing, the title is still
                // shown.
                final JSONObject job = list.get(position);
                String title = job.getString("title");
                holder.title.setText(title);
                // getIdentifier looks up the drawable by the name in "icon" and returns 0 when no
                // drawable has that name.
                int iconId = getResources().getIdentifier(job.getString("icon"), "drawable",
                        getActivity().getPackageName());
                holder.nav_durga_image.setImageResource(iconId);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Pair<View, String> pair1 = Pair.create(holder.title, "title");
                        Pair<View, String> pair2 = Pair.create(holder.nav_durga_image, "image");
                        //Here, I bound the fragment card view to card pair
                        Pair<View, String> pair3 = Pair.create(v, "card");
                        // The three names paired here are the transition names that the started
                        // activity's views must carry for them to animate across.
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), pair1, pair2, pair3);
                        Intent intent = new Intent(getActivity(), PoojanSamgriPreview.class);
                        // JSONObject.toString() gives compact JSON text, passed under the "content"
                        // extra.
                        intent.putExtra("content", job.toString());
                        startActivity(intent, options.toBundle());
                    }
                });
            }
            catch (JSONException ex)
            {

            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView nav_durga_image;
            TextView title;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.aarti_title);
                nav_durga_image = itemView.findViewById(R.id.aarti_image);
            }
        }
    }
}
