package com.utilities;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Click dispatcher of one RecyclerView. A tap on a row reaches the listener with the row view;
 * views inside a row report through their view holder (com.base.BaseRecycleAdapter.BaseViewHolder)
 * with performItemClick and performChildItemClick, which reach the support registered for their
 * RecyclerView. The RecyclerView's own tag stays free for the callers.
 * <p>
 * Override {@link #onChildItemClicked} (new ItemClickSupport(recyclerView) { ... }) to hear clicks
 * on the rows of a list nested inside a row.
 */
public class ItemClickSupport {

    /**
     * Support per RecyclerView. Both sides are weak; the RecyclerView keeps its support alive
     * through {@link #anchor}, so neither outlives the other.
     */
    private static final Map<RecyclerView, WeakReference<ItemClickSupport>> SUPPORTS = new WeakHashMap<>();

    private final Anchor anchor = new Anchor(this);
    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    /**
     * Registers this support for the RecyclerView, replacing any earlier one.
     */
    public ItemClickSupport(RecyclerView recyclerView) {
        ItemClickSupport old = getFrom(recyclerView);
        if (old != null) {
            recyclerView.removeOnChildAttachStateChangeListener(old.anchor);
        }
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(anchor);
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            anchor.onChildViewAttachedToWindow(recyclerView.getChildAt(i));
        }
        SUPPORTS.put(recyclerView, new WeakReference<>(this));
    }

    /**
     * Returns the support already registered for the RecyclerView, or registers a new one.
     */
    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        ItemClickSupport support = getFrom(recyclerView);
        return support != null ? support : new ItemClickSupport(recyclerView);
    }

    /**
     * Returns the support registered for the RecyclerView, or null.
     */
    public static ItemClickSupport getFrom(RecyclerView recyclerView) {
        if (recyclerView == null) return null;
        WeakReference<ItemClickSupport> reference = SUPPORTS.get(recyclerView);
        return reference == null ? null : reference.get();
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    /**
     * A row (or a view inside it) was clicked: passes it on to the listener, if one is set.
     */
    public void onItemClicked(RecyclerView recyclerView, int position, View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClicked(recyclerView, position, view);
        }
    }

    /**
     * A row of a list nested inside row parentPosition was clicked. Does nothing unless
     * overridden.
     */
    public void onChildItemClicked(RecyclerView recyclerView, int parentPosition, int childPosition, View view) {
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    /**
     * Gives each row that appears a click listener reporting its adapter position, and ties the
     * support's lifetime to its RecyclerView.
     */
    private static class Anchor implements RecyclerView.OnChildAttachStateChangeListener {
        final ItemClickSupport support;

        Anchor(ItemClickSupport support) {
            this.support = support;
        }

        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
            view.setOnClickListener(v -> {
                int position = support.recyclerView.getChildAdapterPosition(v);
                if (position != RecyclerView.NO_POSITION) support.onItemClicked(support.recyclerView, position, v);
            });
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {
        }
    }
}
