package com.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.utilities.ItemClickSupport;

/**
 * RecyclerView adapter base. Subclasses give the row count (getDataCount) and a new row holder
 * (getViewHolder, usually built on inflateLayout); each holder fills its row in setData and
 * reports clicks with performItemClick / performChildItemClick, which reach the
 * ItemClickSupport registered for the RecyclerView.
 */
public abstract class BaseRecycleAdapter extends RecyclerView.Adapter<BaseRecycleAdapter.BaseViewHolder> {

    /**
     * Number of empty rows shown while {@link #isForDesign} is set.
     */
    private static final int DESIGN_ITEM_COUNT = 5;

    /**
     * When true, the list shows DESIGN_ITEM_COUNT rows as laid out, without data (setData is not
     * called). False by default.
     */
    protected boolean isForDesign = false;

    private RecyclerView recyclerView;
    private Context context;
    private ViewGroup parent;

    public abstract BaseViewHolder getViewHolder();

    public abstract int getDataCount();

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        this.context = recyclerView.getContext();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (this.recyclerView == recyclerView) {
            this.recyclerView = null;
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getViewHolder takes no arguments: inflateLayout reads the parent from here.
        this.parent = parent;
        return getViewHolder();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (!isForDesign) {
            holder.setData(position);
        }
    }

    @Override
    public int getItemCount() {
        return isForDesign ? DESIGN_ITEM_COUNT : getDataCount();
    }

    /**
     * Inflates a row layout for the RecyclerView that is creating a holder. Only valid inside
     * getViewHolder.
     */
    public View inflateLayout(int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    /**
     * Context of the RecyclerView this adapter was attached to.
     */
    public Context getContext() {
        return context;
    }

    public void updateViewVisibitity(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * @return true when the string holds more than white space
     */
    public boolean isValidString(String string) {
        return string != null && string.trim().length() > 0;
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Fills the row with the data at position.
         */
        public abstract void setData(int position);

        @Override
        public void onClick(View v) {
        }

        /**
         * Reports a click on row position (view: the clicked view) to the OnItemClickListener set
         * through ItemClickSupport.addTo(recyclerView).setOnItemClickListener(..).
         */
        public void performItemClick(int position, View view) {
            ItemClickSupport support = ItemClickSupport.getFrom(recyclerView);
            if (support != null) {
                support.onItemClicked(recyclerView, position, view);
            }
        }

        /**
         * Reports a click on row childPosition of a list nested in row parentPosition to the
         * ItemClickSupport of this adapter's RecyclerView (its onChildItemClicked).
         */
        public void performChildItemClick(int parentPosition, int childPosition, View view) {
            ItemClickSupport support = ItemClickSupport.getFrom(recyclerView);
            if (support != null) {
                support.onChildItemClicked(recyclerView, parentPosition, childPosition, view);
            }
        }

        public Context getContext() {
            return itemView.getContext();
        }
    }
}
