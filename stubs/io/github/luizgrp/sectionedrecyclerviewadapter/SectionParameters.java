/*
 * Stand-in for SectionParameters of the sectioned RecyclerView adapter library
 * (io.github.luizgrp.sectionedrecyclerviewadapter 1.x, not served; 3.x is AndroidX): the layout
 * resources a section's header and items are inflated from.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

public final class SectionParameters {

    final Integer itemResourceId;
    final Integer headerResourceId;

    private SectionParameters(Builder builder) {
        itemResourceId = builder.itemResourceId;
        headerResourceId = builder.headerResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        private Integer itemResourceId;
        private Integer headerResourceId;

        private Builder() {
        }

        public Builder itemResourceId(int itemResourceId) {
            this.itemResourceId = itemResourceId;
            return this;
        }

        public Builder headerResourceId(int headerResourceId) {
            this.headerResourceId = headerResourceId;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
