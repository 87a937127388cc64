package com.jaldeto.main.statistics;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.model.CustomerPlan;
import com.jaldeto.onyxdistributionv2.R;

/**
 * StartActivity's statistics tab: the plan's progress (tasks planned and done, as in the toolbar's
 * plan progress) and the visits and visit documents recorded on the device.
 * StartActivity implements {@link StatisticsFragment.OnFragmentInteractionListener} as it does for
 * the other tabs.
 */
public class StatisticsFragment extends Fragment {

    public StatisticsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_statistics, container, false);
        CustomerPlan plan = new CustomerPlan(getActivity());
        int percent = plan.getTotalPlanPercent();
        ((ProgressBar) v.findViewById(R.id.pbStatPlan)).setProgress(percent);
        ((TextView) v.findViewById(R.id.tvStatPlanPercent)).setText(percent + " %");
        ((TextView) v.findViewById(R.id.tvStatPlanTasks)).setText(getString(R.string.stat_plan_tasks, (int) plan.getCustPlanCount()));
        ((TextView) v.findViewById(R.id.tvStatPlanDone)).setText(getString(R.string.stat_plan_done, (int) plan.getCustPlanAchieved()));
        ((TextView) v.findViewById(R.id.tvStatVisits)).setText(getString(R.string.stat_visits,
                SQLiteTools.GetValueIntFromSQLight("SELECT COUNT(*) FROM VIST_MST")));
        ((TextView) v.findViewById(R.id.tvStatDocs)).setText(getString(R.string.stat_docs,
                SQLiteTools.GetValueIntFromSQLight("SELECT COUNT(*) FROM VIST_DTL")));
        return v;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
