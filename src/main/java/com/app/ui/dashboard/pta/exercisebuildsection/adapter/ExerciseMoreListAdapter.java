/*
 * Shows a paged grid of exercises in a RecyclerView, drawing null list entries as loading rows and
 * all others as exercise rows with image, title, selection checkbox and favourite icon. The
 * constructor attaches a scroll listener that asks for the next page through onLoadMore when the
 * last visible row is within five rows of the end. It then stays quiet until setLoaded is called.
 * Checkbox and image taps go to ExSearchResultListener with the exercise id and row position;
 * favourite taps go to a shared click listener that finds the row through the icon's tag.
 */
package com.app.ui.dashboard.pta.exercisebuildsection.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.model.webresponsemodel.ExerciseSearchModel;
import com.app.ui.dashboard.pta.exercisebuildsection.OnLoadMoreListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ExerciseMoreListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Checked in the item holder's constructor; when true, each row's checkbox is hidden.
     */
    boolean isVideo;
    View.OnClickListener onClickListener;
    private List<ExerciseSearchModel.DataBean> resultModelArrayList;
    private LayoutInflater mInflater;
    private Context context;
    private ExSearchResultListener exSearchResultListener;
    private ItemClickListener mClickListener;
    private boolean loading;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Updated from the layout manager on each scroll event.
     */
    private int lastVisibleItem, totalItemCount;
    private final int TYPE_ITEM = 0;
    private final int VIEW_PROG = 1;
    /**
     * How many rows short of the end the next page is requested.
     */
    private int visibleThreshold = 5;


    public ExerciseMoreListAdapter(Context context,
                                   List<ExerciseSearchModel.DataBean> resultModelArrayList,
                                   ExSearchResultListener searchResultListener,
                                   boolean isVideo,
                                   View.OnClickListener onClickListener,
                                   OnLoadMoreListener onLoadMoreListener,
                                   RecyclerView recyclerView) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.resultModelArrayList = resultModelArrayList;
        this.exSearchResultListener = searchResultListener;
        this.isVideo = isVideo;
        this.onClickListener = onClickListener;
        this.loadMoreListener = onLoadMoreListener;


        // The layout manager must be a GridLayoutManager for this cast. Example: 40 items with
        // last visible position 34 gives 40 <= 39 as false, so no load; at position 35, 40 <= 40
        // fires onLoadMore and sets loading, which blocks repeats until setLoaded.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = recyclerView.getLayoutManager().getItemCount();
                lastVisibleItem = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                    loading = true;
                }

            }


        });

    }


    @Override
    public int getItemViewType(int position) {

        // Null elements stand for the loading row; the size check prevents a get call on an empty
        // list.
        return resultModelArrayList.size() > 0 && resultModelArrayList.get(position) == null ? VIEW_PROG : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        if (viewType == VIEW_PROG) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(view);
        }


        View view = mInflater.inflate(R.layout.exercise_list_item_lay, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // resData is null for the loading row, which binds nothing because it fails the instanceof
        // check below.
        final ExerciseSearchModel.DataBean resData = resultModelArrayList.get(position);

        if (holder instanceof ViewHolder) {
            final ViewHolder postListHolder = (ViewHolder) holder;


            // When the image URL is empty, any pending load is cancelled and the view is cleared,
            // so a reused view does not keep its earlier image.
            if (!TextUtils.isEmpty(resData.getImage())) {

                Picasso.get().load(resData.getImage()).fit().into(postListHolder.image);
            } else {
                Picasso.get().cancelRequest(postListHolder.image);
                postListHolder.image.setImageDrawable(null);
            }
            // With a null title the recycled view keeps its previous text.
            if (resData.getTitle() != null) {
                postListHolder.myTextView.setText(resData.getTitle());
            }


            if (!resData.isSelect()) {
                postListHolder.cb_Select.setChecked(false);
            } else {
                postListHolder.cb_Select.setChecked(true);
            }


            // YES in any letter case tints the icon red; all other values tint it white.
            if (resData.getFavourite().equalsIgnoreCase("YES")) {
                postListHolder.img_favorites.setColorFilter(ContextCompat.getColor(context, R.color.red));
            } else {
                postListHolder.img_favorites.setColorFilter(ContextCompat.getColor(context, R.color.white));
            }


            postListHolder.img_favorites.setOnClickListener(onClickListener);
            // The position in the tag lets the shared favourite listener know which row was
            // tapped.
            postListHolder.img_favorites.setTag(position);


            final String ex_id = String.valueOf(resData.getId());
            // Flips the model's selection, rebinds the row with notifyItemChanged so the checkbox
            // shows the model state, then reports the id and the position captured at bind time.
            postListHolder.cb_Select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Boolean.valueOf(resData.isSelect())) {
                        resData.setSelect(false);
                    } else {
                        resData.setSelect(true);
                    }
                    notifyItemChanged(position);
                    exSearchResultListener.onClickAtCheckBox(ex_id, position);
                }
            });


            postListHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exSearchResultListener.onClickAtImage(ex_id, position);
                }
            });


        }


    }


    @Override
    public int getItemCount() {
        // No list means no rows.
        return resultModelArrayList == null ? 0 : resultModelArrayList.size();
    }


    /**
     * Clears the pending flag so the scroll listener can request another page.
     */
    public void setLoaded() {
        loading = false;
    }


    /**
     * True while a page request is outstanding, from the scroll trigger until setLoaded.
     */
    public boolean isLoaded() {
        return loading;
    }


    /**
     * Swaps in the new list reference and redraws all rows without changing the loading flag.
     */
    public void updateData(List<ExerciseSearchModel.DataBean> resultModelArrayList) {
        this.resultModelArrayList = resultModelArrayList;
        notifyDataSetChanged();
    }

    /**
     * Looks up the first index holding an element equal to the one at position; that is position
     * itself unless an equal item comes earlier.
     */
    public int getItem(int position) {
        return resultModelArrayList.indexOf(resultModelArrayList.get(position));
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }


    public interface ExSearchResultListener {
        void onClickAtImage(String ex_id, int position);

        void onClickAtCheckBox(String ex_id, int position);

        /**
         * Only the two-argument onClickAtCheckBox is called by this adapter.
         */
        void onClickAtCheckBox(String ex_id);
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView myTextView;
        private ImageView image, img_favorites;
        private CheckBox cb_Select;

        public ViewHolder(View itemView) {
            super(itemView);
            myTextView = (TextView) itemView.findViewById(R.id.txt);
            image = (ImageView) itemView.findViewById(R.id.imageView);
            cb_Select = (CheckBox) itemView.findViewById(R.id.cb_Select);
            img_favorites = (ImageView) itemView.findViewById(R.id.img_favorites);

            // With GONE the checkbox takes no space, and video rows cannot be selected.
            if (isVideo) {
                cb_Select.setVisibility(View.GONE);
            }
        }
    }


    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }
}
