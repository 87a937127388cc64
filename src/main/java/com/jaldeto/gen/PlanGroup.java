package com.jaldeto.gen;

import java.util.ArrayList;

/**
 * One group row of the plan list (PlanAdapter): the plan or out-of-plan heading of a customer's
 * plan row, with its achieved percentage as display text and its items.
 */
public class PlanGroup {

    private String groupName;
    private String planPercentageAchieved;
    private int customerId;
    private String planDate;
    private ArrayList<PlanChild> childItems = new ArrayList<>();

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPlanPercentageAchieved() {
        return planPercentageAchieved;
    }

    public void setPlanPercentageAchieved(String planPercentageAchieved) {
        this.planPercentageAchieved = planPercentageAchieved;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setPlanDate(String planDate) {
        this.planDate = planDate;
    }

    public ArrayList<PlanChild> getChildItems() {
        return childItems;
    }

    public void setChildItems(ArrayList<PlanChild> childItems) {
        this.childItems = childItems;
    }
}
