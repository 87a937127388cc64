/*
 * Feeds an ExpandableListView with plan groups and their child items. Each group row shows a name
 * and an achieved percentage, and each child row shows a name, a status icon and an item icon from
 * resource ids. The constructor picks a language and sets LangFlag once. Both view builders read
 * LangFlag to decide whether to apply the bundled font and, for children, a smaller text size.
 */
package com.jaldeto.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.PlanChild;
import com.jaldeto.gen.PlanGroup;
import com.jaldeto.onyxdistributionv2.R;

import java.util.ArrayList;
import java.util.Locale;

public class PlanAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<PlanGroup> groupList;

    Typeface mFont;
    GlobalVar OnyxDistPref;
    String defaultLng = "en";
    String DefultLng = "";
    int LangFlag = 0;

    public PlanAdapter(Context context, ArrayList<PlanGroup> groupList) {
        this.context = context;
        this.groupList = groupList;

        // The default locale is set to US before it is read, so the language read next is "en" and
        // that is the fallback passed to GetCurrentLng; the stored preference then decides the
        // language.
        Locale.setDefault(Locale.US);
        OnyxDistPref = new GlobalVar(context);
        DefultLng = Locale.getDefault().getLanguage();
        // Any language other than "ar" or "en" is replaced by "en".
        if (!(DefultLng.equals("ar") || DefultLng.equals("en")))
            DefultLng = "en";
        defaultLng = OnyxDistPref.GetCurrentLng(DefultLng);

        // LangFlag starts at 0, so "ar" and any value other than "en" leave it at 0; only "en"
        // sets it to 1.
        if (defaultLng.equals("ar")) {
            LangFlag = 0;
        } else if (defaultLng.equals("en")) {
            LangFlag = 1;
        }

        // The font is loaded once from assets and shared by every row this adapter builds.
        mFont = Typeface.createFromAsset(context.getAssets(), "helvetica.ttf");
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupList.get(groupPosition).getChildItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupList.get(groupPosition).getChildItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are group positions and child ids are child positions; for example, the first
        // child of every group has id 0.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        PlanGroup group = (PlanGroup) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(
                    R.layout.cust_plan_list_group, null);
        }
        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        TextView lblListHeaderPerc = (TextView) convertView
                .findViewById(R.id.lblListHeaderPerc);

        lblListHeader.setText(group.getGroupName());

        // The custom font is applied only while LangFlag is 0.
        if (LangFlag == 0)
            lblListHeader.setTypeface(mFont);

        lblListHeaderPerc.setText(group.getPlanPercentageAchieved());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PlanChild child = (PlanChild) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(
                    R.layout.cust_plan_list_item, null);
        }

        TextView lblListItem = (TextView) convertView
                .findViewById(R.id.lblListItem);

        ImageView planExcicon = (ImageView) convertView.findViewById(R.id.planExcicon);
        ImageView planicon = (ImageView) convertView.findViewById(R.id.planItemicon);

        lblListItem.setText(child.getChildName());
        if (LangFlag == 0) {
            lblListItem.setTypeface(mFont);
            // Text size 12 is in scaled pixels, since setTextSize(float) uses sp.
            lblListItem.setTextSize(12);
        }

        // Both icons come from the child as drawable resource ids.
        planExcicon.setImageResource(child.getStatus());
        planicon.setImageResource(child.getChildImage());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive clicks.
        return true;
    }

}
