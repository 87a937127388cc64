/*
 * Holds the state of one row in the update checklist: a label, a string id, a stored adapter
 * position, and the mutable flags and row count that the activity's event handlers change during
 * an update. The constructor starts the selected and updated flags as false. The in-progress and
 * failed flags also start false, and the count and parent id start at 0, through Java defaults.
 */
package com.jaldeto.update;

public class ItemObject {
    private String Id,contents;
    private boolean Selected,isUpdated,InProgress;
    private int parentId,count=0;
    private int AdapterPosition;

    public int getAdapterPosition() {
        return AdapterPosition;
    }

    public boolean isFailed() {
        return Failed;
    }

    public void setFailed(boolean failed) {
        Failed = failed;
    }

    private boolean  Failed;


    /**
     * The id is kept as a string, and the activity matches it against event ids with
     * String.valueOf(int). So an id such as "110" matches a selectedId of 110.
     */
    public ItemObject(String contents, String Id, int AdapterPosition) {

        this.contents = contents;
        this.AdapterPosition = AdapterPosition;
        this.Selected = false;
        this.isUpdated = false;
        this.Id = Id;
    }
    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
    public String getContents() {
        return contents;
    }
    public String getId() {
        return Id;
    }
    public boolean isSelected() {
        return Selected;
    }

    public void setSelected(boolean Selected) {
        this.Selected = Selected;
    }

    public boolean isInProgress() {
        return InProgress;
    }

    public void setInProgress(boolean inProgress) {
        InProgress = inProgress;
    }

    /**
     * This writes the same field as setUpdated, so the two setters can be used interchangeably.
     */
    public void setIsUpdated(boolean updated) {
        isUpdated = updated;
    }

    public boolean isUpdated() {
        return isUpdated;
    }

    public void setUpdated(boolean updated) {
        isUpdated = updated;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
