/*
 * Stand-in for SectionedRecyclerViewAdapter of the sectioned RecyclerView adapter library
 * (io.github.luizgrp.sectionedrecyclerviewadapter 1.x, not served; 3.x is AndroidX): a
 * RecyclerView adapter that lays the added sections out one after another, each as its header
 * (if it has one) and then its items, inflated from the section's layout resources.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<StatelessSection> sections = new ArrayList<>();

    public void addSection(StatelessSection section) {
        sections.add(section);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (StatelessSection section : sections) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    /**
     * Two view types per section: 2 * index for its header, 2 * index + 1 for its items.
     */
    @Override
    public int getItemViewType(int position) {
        int sectionIndex = sectionIndexOf(position);
        return 2 * sectionIndex + (getPositionInSection(position) < 0 ? 0 : 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StatelessSection section = sections.get(viewType / 2);
        boolean header = viewType % 2 == 0;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(header ? section.headerResourceId : section.itemResourceId, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StatelessSection section = sections.get(sectionIndexOf(position));
        int positionInSection = getPositionInSection(position);
        if (positionInSection < 0) {
            section.onBindHeaderViewHolder(holder);
        } else {
            section.onBindItemViewHolder(holder, positionInSection);
        }
    }

    /**
     * The item's index within its section, counted from 0 after the section's header; -1 for a
     * header row.
     */
    public int getPositionInSection(int position) {
        int start = 0;
        for (StatelessSection section : sections) {
            int total = section.getSectionItemsTotal();
            if (position >= start && position < start + total) {
                return position - start - (section.hasHeader() ? 1 : 0);
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    private int sectionIndexOf(int position) {
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            int total = sections.get(i).getSectionItemsTotal();
            if (position >= start && position < start + total) {
                return i;
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }
}
