/*
 * Shows five fixed sections as a three-column grid of tiles, each with a name and a picture, and
 * opens the matching screen when one is tapped. itemsName and itemsDrawable are parallel lists:
 * the same index gives a tile's label and its image. The adapter reports taps back to the fragment
 * through PositionItemClickInterface. onItemClick then picks a destination by comparing the tapped
 * label with the same strings used to fill the list.
 */
package com.oblalia.mahakalvaani;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalia.mahakalvaani.Interface.PositionItemClickInterface;

import java.util.ArrayList;

public class MoreFragment extends Fragment implements PositionItemClickInterface {

    RecyclerView moreRecyclerView;
    /**
     * Label for each tile; onItemClick switches on these exact strings, so a label changed here
     * must also be changed in its case, or that tile's tap does nothing.
     */
    ArrayList<String> itemsName = new ArrayList<>();
    /**
     * Drawable for the tile at the same index; getItemCount uses this list, so it must be as long
     * as itemsName.
     */
    ArrayList<Integer> itemsDrawable = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        // init must run first, because it finds moreRecyclerView, which setupRecyclerView uses.
        init(view);
        setupRecyclerView();

        return view;
    }

    private void setupRecyclerView()
    {
        // The lists are fields that outlive the view, so they are cleared before being refilled;
        // without this, each new view would append another five entries.
        itemsDrawable.clear();
        itemsName.clear();
        itemsName.add("नव दुर्गा");
        itemsName.add("कवच");
        itemsName.add("स्तोत्र");
        itemsName.add("हनुमानजी पाठ");
        itemsName.add("पूजन");

        itemsDrawable.add(R.drawable.arti_durga_mata);
        itemsDrawable.add(R.drawable.kavach);
        itemsDrawable.add(R.drawable.sroth);
        itemsDrawable.add(R.drawable.arti_hanuman_ji);
        itemsDrawable.add(R.drawable.poojan_namkaran);

        // The fragment itself is passed as the click callback, so taps end up in onItemClick.
        MoreRecyclerViewItems recyclerViewItems = new MoreRecyclerViewItems(this);
        moreRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        moreRecyclerView.setAdapter(recyclerViewItems);

    }

    private void init(View view)
    {
        ((Dashboard)getActivity()).changeBackground("7");
        moreRecyclerView = view.findViewById(R.id.more_recyclerview);
    }

    @Override
    public void onItemClick(int position) {
        // A label that matches no case is ignored. Each navigation needs the host to be a
        // Dashboard whose navController is set.
        switch (itemsName.get(position))
        {
            case "नव दुर्गा":
                ((Dashboard)getActivity()).navController.navigate(R.id.frag_nav_durga);
                break;

            case "पूजन":
                ((Dashboard)getActivity()).navController.navigate(R.id.frag_poojan);
                break;

            case "कवच":
                ((Dashboard)getActivity()).navController.navigate(R.id.frag_kavach);
                break;

            case "स्तोत्र":
                ((Dashboard)getActivity()).navController.navigate(R.id.frag_shroth);
                break;

            case "हनुमानजी पाठ":
                ((Dashboard)getActivity()).navController.navigate(R.id.frag_sundar_kanth);
                break;

        }
    }

    private class MoreRecyclerViewItems extends RecyclerView.Adapter<MoreRecyclerViewItems.MyViewHolder> {
        PositionItemClickInterface onClick;

        public MoreRecyclerViewItems(PositionItemClickInterface onClick) {
            this.onClick = onClick;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.aarti_grid_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

            holder.itemName.setText(itemsName.get(position));
            holder.itemDrawable.setImageResource(itemsDrawable.get(position));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured when this row was bound; rebinding sets a new
                    // listener with the new position.
                    onClick.onItemClick(position);
                }
            });

        }

        @Override
        public int getItemCount() {
            return itemsDrawable.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView itemDrawable;
            TextView itemName;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                itemName = itemView.findViewById(R.id.aarti_title);
                itemDrawable = itemView.findViewById(R.id.aarti_image);
            }
        }
    }
}
