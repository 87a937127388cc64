package com.jaldeto.gen;

/**
 * One item row of the plan list (PlanAdapter): the plan item's name, the drawable of its kind and
 * the drawable of its status (done or not).
 */
public class PlanChild {

    private String childName;
    private int childImage;
    private int status;

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public int getChildImage() {
        return childImage;
    }

    public void setChildImage(int childImage) {
        this.childImage = childImage;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
