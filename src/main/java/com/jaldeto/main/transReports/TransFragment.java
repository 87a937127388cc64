/*
 * Shows one of two reports, bills or visits, in a single child container and lets the user switch
 * between them with two buttons in a floating action menu. The language id arrives through
 * newInstance's arguments, is read back in onCreate, and is forwarded only to the visits report.
 * Each time onCreateView runs it inflates the layout, looks up the views, wires the buttons and
 * then loads the bills report as the default. The host activity must implement
 * OnFragmentInteractionListener, or onAttach throws.
 */
package com.jaldeto.main.transReports;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.jaldeto.Reports.BillsReport.BillsFragment;
import com.jaldeto.Reports.VisitReports.VisitReportFragment;
import com.jaldeto.onyxdistributionv2.R;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link TransFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link TransFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TransFragment extends Fragment {
    /**
     * Public and static, so it holds the view from whichever instance most recently ran
     * DefineViews; each new view replaces it and hides it again.
     */
    public static TextView tvNoData;
    /**
     * Arguments key under which newInstance stores the language id and onCreate reads it.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Never assigned; the visits report receives mLangId under "index" instead.
     */
    int LangId;
    private FloatingActionMenu floatingActionMenu;
    private FloatingActionButton fabBillsReport, fabVisitsRport;
    private OnFragmentInteractionListener mListener;
    /**
     * Stays 0 when the fragment is created without arguments, and in that case 0 is what the
     * visits report receives.
     */
    private int mLangId;
    private String mParam2;
    private View rootView;

    public TransFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the id in the arguments bundle rather than a field, so the framework can restore it
     * when it recreates the fragment through the empty constructor.
     */
    public static TransFragment newInstance(int lngId) {
        TransFragment fragment = new TransFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, lngId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the framework would not call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mLangId = getArguments().getInt(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_trans, container, false);
        floatingActionMenu = (FloatingActionMenu) rootView.findViewById(R.id.mFloatingActionMenu);
        // A touch outside the open menu closes it, in addition to the explicit close calls in the
        // click handlers.
        floatingActionMenu.setClosedOnTouchOutside(true);
        // DefineViews must run first: the listener setup dereferences the two button fields, which
        // are still null until they are looked up here.
        DefineViews();
        SetOnVuClickListener();
        LoadDefaultFragment();
        return rootView;
    }

    /**
     * Shows the bills report in R.id.childFragment each time the view is created, through the
     * child fragment manager.
     */
    private void LoadDefaultFragment() {
        android.support.v4.app.FragmentTransaction fragmentTransaction =
                getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.childFragment, new BillsFragment());
        fragmentTransaction.commit();
    }

    /**
     * Looks up the two buttons and the shared no-data label in rootView, so it needs onCreateView
     * to have inflated rootView first.
     */
    private void DefineViews() {
        fabVisitsRport = (FloatingActionButton) rootView.findViewById(R.id.fabShowVisitsReport);
        fabBillsReport = (FloatingActionButton) rootView.findViewById(R.id.fabShowBillsReport);
        tvNoData = (TextView) rootView.findViewById(R.id.tvNoData);
        // Starts hidden every time the view is created; other code has to make it visible.
        tvNoData.setVisibility(View.GONE);
    }

    /**
     * Both handlers replace the same R.id.childFragment container, so only one report is shown at
     * a time and choosing a report again builds a fresh instance.
     */
    private void SetOnVuClickListener() {
        fabVisitsRport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.support.v4.app.FragmentTransaction fragmentTransaction =
                        getChildFragmentManager()
                                .beginTransaction();
                // A new report instance is created on every click, so it takes its language id
                // from the current mLangId.
                VisitReportFragment fragment = new VisitReportFragment();
                Bundle args = new Bundle();
                // Passed under "index", the key VisitReportFragment reads its language from.
                args.putInt("index", mLangId);
                fragment.setArguments(args);
                fragmentTransaction.replace(R.id.childFragment, fragment);
                fragmentTransaction.commit();
                // Closes the menu with animation once the swap is committed, so the chosen report
                // is not covered.
                floatingActionMenu.close(true);
            }

        });
        fabBillsReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.support.v4.app.FragmentTransaction fragmentTransaction =
                        getChildFragmentManager()
                                .beginTransaction();
                fragmentTransaction.replace(R.id.childFragment, new BillsFragment());
                fragmentTransaction.commit();
                floatingActionMenu.close(true);
                floatingActionMenu.close(true);
            }

        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the items from bill_report_menu to the options menu each time the framework builds
        // that menu.
        inflater.inflate(R.menu.bill_report_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Does nothing when no listener is set, for example after onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checks the host when the fragment attaches so that a missing interface fails at once
        // rather than at the first callback.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the host reference so the fragment does not keep the detached activity.
        mListener = null;
    }


    /**
     * The host activity implements this to receive the Uri passed to onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
