/*
 * An immutable report of one row's update progress. It carries the in-progress, failed and updated
 * flags plus a row count for the item whose numeric id is selectedId. The activity copies these
 * values onto the matching row and then redraws the list.
 */
package com.jaldeto.update;

public class UpdateAdapteProgressEvent {
    private boolean inProgress,  failed;
    private boolean  updated;

    /**
     * This is the value the activity stores through ItemObject.setCount.
     */
    public int getRowCount() {
        return rowCount;
    }

    private int selectedId;


    public boolean isFailed() {
        return failed;
    }

    public UpdateAdapteProgressEvent(boolean inProgress,boolean failed, boolean updated,int selectedId,int rowCount ) {
        this.inProgress = inProgress;
        this.failed = failed;
        this.updated=updated;
       this.selectedId=selectedId;
        this.rowCount=rowCount;

    }

    public boolean isInProgress() {
        return inProgress;
    }

    public int getSelectedId() {
        return selectedId;
    }

    public boolean isUpdated() {
        return updated;
    }

    private int rowCount;
}
