/*
 * Shows a five-column grid of pattern drawables and hands the one the user taps back to the host
 * activity as its result. onCreate reads the section index from the arguments into a
 * fragment-scoped PageViewModel. onCreateView inflates the layout and calls initViews, which needs
 * the inflated root. initViews calls strData, which resolves the drawable ids by name and installs
 * a StickerAdapter. A tap marks the cell as selected, then puts its drawable id in the result
 * intent under "extra_overlay_id" with RESULT_OK and finishes the activity.
 */
package com.bribeno.spraypaint.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bribeno.spraypaint.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment showing a grid of pattern stickers; picking one returns its drawable id to the host activity.
 */
public class PlaceholderFragment extends Fragment {

    /**
     * Bundle key for the section index; newInstance writes it and onCreate reads it back.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    private static int tabPosition;
    public static String check_category;
    private PageViewModel pageViewModel;
    View root;
    RecyclerView recyclerView;
    int tabposition;

    public PlaceholderFragment() {
    }


    /**
     * The index goes into the arguments bundle rather than a field, so it is still there when the
     * system re-creates the fragment.
     */
    public static PlaceholderFragment newInstance(int index) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle );
        fragment.tabPosition=tabPosition;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment; the index falls back to 1 when no arguments were set.
        pageViewModel =
                ViewModelProviders.of(this).get(PageViewModel.class);
        int index = 1;
        if (getArguments() != null) {
            index = getArguments().getInt(ARG_SECTION_NUMBER);
        }
        pageViewModel.setIndex(index);
         tabposition = getArguments().getInt("current_page");


        Log.d("tabposition>>1", index+"");

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
         // attachToRoot is false because the fragment manager attaches the view; the root field
         // must be set before initViews, which looks up the RecyclerView in it.
         root = inflater.inflate(R.layout.fragment_sticker_category, container, false);
        pageViewModel.getText().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {

            }
        });

        initViews();

        return root;
    }

    private void initViews() {
        recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize( true );
        // Five columns, so the 46 items fill 9 full rows plus a tenth row holding one item.
        GridLayoutManager mLayoutManager = new GridLayoutManager( getActivity(), 5 );
        recyclerView.setLayoutManager( mLayoutManager );
        // Names are built by appending i without padding, e.g. i = 7 gives pattern_0007 and i = 46
        // gives pattern_00046.
        strData("pattern_000",46);

    }

    // Collects drawable ids name1..nameN and shows them in the grid
    private ArrayList strData(String name, int size) {
        // getIdentifier yields 0 for a name with no matching drawable, and that 0 is still added,
        // so the list always holds exactly size entries.
        ArrayList list = new ArrayList();
        for (int i = 1; i <= size; i++) {
            int resId = getResources().getIdentifier(name + i, "drawable", getActivity().getPackageName());
            list.add(resId);

        }
        RecyclerView.Adapter adapter = new StickerAdapter( getActivity(),list,getActivity());
        recyclerView.setAdapter( adapter );

        return list;
    }
    /**
     * Binds drawable ids to grid cells and keeps the position of the highlighted cell in
     * selectedPos.
     */
    class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.OverlayViewHolder> {
        private final Context context;
        private final List<Integer> stickerIds;
        private final LayoutInflater layoutInflater;
        private Activity mActivity;
        /**
         * Starts at 0, so the first cell is shown as selected before any tap.
         */
        int selectedPos=0;

        public StickerAdapter(Context context, List<Integer> stickerIds,Activity activity ) {
            this.stickerIds = stickerIds;
            this.context = context;
            mActivity=activity;
            layoutInflater = LayoutInflater.from( context );
        }

        @Override
        public OverlayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OverlayViewHolder( layoutInflater.inflate( R.layout.rowlayout_sticker, parent, false ) );
        }

        @Override
        public void onBindViewHolder(OverlayViewHolder holder, int position) {
            // Glide loads the image straight from the drawable resource id.
            Glide.with( context ).load( getItem( position ) ).into( holder.imgeffect );
            // The selected flag drives the row's state-based look; only rows rebound through
            // notifyItemChanged pick up a new value.
            holder.itemView.setSelected( selectedPos == position );
        }

        @Override
        public int getItemCount() {
            return stickerIds.size();
        }

        private int getItem(int position) {
            return stickerIds.get( position );
        }

        /**
         * Passes the id to whichever activity started the host through setResult; finish then
         * closes the host, so the fragment's screen goes away.
         */
        public void onStickerSelected(int stickerId) {

            final Intent intent = new Intent();
            intent.putExtra( "extra_overlay_id", stickerId );
            mActivity.setResult( Activity.RESULT_OK, intent );
            mActivity.finish();

        }


        public class OverlayViewHolder extends RecyclerView.ViewHolder {
            public ImageView imgeffect;

            public OverlayViewHolder(View itemView) {
                super( itemView );

                imgeffect = itemView.findViewById( R.id.imgsticker );

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // getAdapterPosition returns NO_POSITION (-1) while the item is being
                        // removed or a layout is pending, and the guard ignores taps in that
                        // state.
                        final int adapterPosition = getAdapterPosition();
                        if (adapterPosition >= 0) {
                            // also update the previous selected item
                            notifyItemChanged( selectedPos);

                            // update the selected item based on current layout position
                            selectedPos = getLayoutPosition();

                            // update current selected layout
                            notifyItemChanged( selectedPos );
                            onStickerSelected( getItem( adapterPosition ) );
                        }
                    }
                });
            }
        }

    }
}
