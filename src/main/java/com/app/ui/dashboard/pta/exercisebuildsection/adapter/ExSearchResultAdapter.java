/*
 * Backs a paged grid of exercise search results in a RecyclerView, where a null entry in the list
 * is drawn as a loading row and every other entry as an exercise row with image, title, selection
 * checkbox and favourite icon. A scroll listener registered in the constructor calls onLoadMore
 * when the last visible row comes within five rows of the end. It then blocks further calls until
 * the caller invokes setLoaded. Checkbox and image taps reach ExSearchResultListener with the
 * exercise id and row position, while favourite taps go to one shared click listener that reads
 * the row position from the icon's tag.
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

public class ExSearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Read when each item holder is built; true hides that row's checkbox.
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
     * Written on every scroll event by the listener registered in the constructor.
     */
    private int lastVisibleItem, totalItemCount;
    private final int TYPE_ITEM = 0;
    private final int VIEW_PROG = 1;
    /**
     * Rows of slack before the end that trigger the next page.
     */
    private int visibleThreshold = 5;


    public ExSearchResultAdapter(Context context,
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


         // The cast requires the RecyclerView to use a GridLayoutManager. Example: with 30 items
         // and last visible position 25, 30 <= 25 + 5, so onLoadMore fires and loading becomes
         // true; further scrolls do nothing until setLoaded clears it. The flag is set even when
         // no load listener was passed.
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

        // A null element marks the loading row; on an empty list the size check short-circuits
        // before get is called.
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
        // For a loading row resData is null and nothing is bound, because only item holders pass
        // the instanceof check below.
        final ExerciseSearchModel.DataBean resData = resultModelArrayList.get(position);

        if (holder instanceof ViewHolder) {
            final ViewHolder postListHolder = (ViewHolder) holder;


            // An empty image URL skips the load and clears whatever image a recycled view showed
            // before.
            if (!TextUtils.isEmpty(resData.getImage())) {

                Picasso.get().load(resData.getImage()).fit().into(postListHolder.image);
            } else {
                Picasso.get().cancelRequest(postListHolder.image);
                postListHolder.image.setImageDrawable(null);
            }
            // A null title leaves whatever text the recycled view showed before.
            if (resData.getTitle() != null) {
                postListHolder.myTextView.setText(resData.getTitle());
            }


            if (!resData.isSelect()) {
                postListHolder.cb_Select.setChecked(false);
            } else {
                postListHolder.cb_Select.setChecked(true);
            }


            // A favourite value equal to YES in any case gives a red tint; every other value gives
            // white.
            if (resData.getFavourite().equalsIgnoreCase("YES")) {
                postListHolder.img_favorites.setColorFilter(ContextCompat.getColor(context, R.color.red));
            } else {
                postListHolder.img_favorites.setColorFilter(ContextCompat.getColor(context, R.color.white));
            }


            postListHolder.img_favorites.setOnClickListener(onClickListener);
            // The tag carries the bound position so the shared listener can tell which row's icon
            // was tapped.
            postListHolder.img_favorites.setTag(position);


            final String ex_id = String.valueOf(resData.getId());
            // The model flag is flipped first; notifyItemChanged then rebinds this row so the
            // checkbox follows the model. After that the listener gets the id and the position
            // captured at bind time.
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
        // A null list counts as zero rows.
        return resultModelArrayList == null ? 0 : resultModelArrayList.size();
    }


    /**
     * Re-arms the scroll trigger; call it once the requested page has been added.
     */
    public void setLoaded() {
        loading = false;
    }


    /**
     * Returns true while a load is pending, that is, between the scroll trigger and setLoaded.
     */
    public boolean isLoaded() {
        return loading;
    }


    /**
     * Replaces the list reference and redraws every row; the loading flag is left as it was.
     */
    public void updateData(List<ExerciseSearchModel.DataBean> resultModelArrayList) {
        this.resultModelArrayList = resultModelArrayList;
        notifyDataSetChanged();
    }

    /**
     * Returns the first index whose element equals the one at position, which equals position
     * unless an equal item appears earlier.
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
         * This adapter calls only the two-argument onClickAtCheckBox.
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

            // GONE also removes the checkbox from layout, so video rows offer no selection.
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
