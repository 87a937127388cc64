/*
 * Stand-in for StatelessSection of the sectioned RecyclerView adapter library
 * (io.github.luizgrp.sectionedrecyclerviewadapter 1.x, not served; 3.x is AndroidX): one section
 * of a SectionedRecyclerViewAdapter, an optional header followed by getContentItemsTotal() items.
 * The adapter inflates the resources from SectionParameters and asks the section for the view
 * holders and to bind them.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class StatelessSection {

    final Integer itemResourceId;
    final Integer headerResourceId;

    public StatelessSection(SectionParameters sectionParameters) {
        itemResourceId = sectionParameters.itemResourceId;
        headerResourceId = sectionParameters.headerResourceId;
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    /**
     * position counts the section's items from 0, the header not included.
     */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    boolean hasHeader() {
        return headerResourceId != null;
    }

    /**
     * Rows the section takes in the list: its header, if any, and its items.
     */
    int getSectionItemsTotal() {
        return (hasHeader() ? 1 : 0) + getContentItemsTotal();
    }
}
