/*
 * A message posted on the event bus that asks the activity to select or deselect one row,
 * identified by its numeric id, or every row when the id is 0.
 */
package com.jaldeto.update;

class UpdateAdapteEvent {
    private boolean selected;
    private int selectedId;

    public int getSelectedId() {
        return selectedId;
    }

    public boolean isSelected() {
        return selected;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public UpdateAdapteEvent(boolean selected ,int selectedId) {
        this.selected = selected;
        this.selectedId=selectedId;
    }
    /**
     * selectedId keeps its default of 0 here. The activity reads 0 as "apply to all rows".
     */
    public UpdateAdapteEvent(boolean selected ) {
        this.selected = selected;
    }

}
