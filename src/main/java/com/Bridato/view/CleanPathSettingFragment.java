/*
 * Fragment form of the cleaning-path list, with a finish button added. It shows the three
 * CleanPath rows from CleanPath.getInstance() through a CleanPathAdapter and fills the list only
 * when it is empty. On each resume it passes the path index stored in DataParam to the adapter.
 * Pressing the finish button marks loading as finished in DataParam and then opens MainActivity.
 */
package com.Bridato.view;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Bridato.R;
import com.Bridato.model.CleanPath;
import com.Bridato.model.CleanPathAdapter;
import com.Bridato.model.DataParam;

import java.util.ArrayList;

public class CleanPathSettingFragment extends Fragment {
    private static final String TAG = "CleanPathSetFrg xxl";

    private View mView;
    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private Button mButtonFinished;
    private RecyclerView mRecyclerViewModel;

    private CleanPathAdapter mCleanPathAdapter;

    private final int SIZE = 3;
    private ArrayList<CleanPath> mArrayList = CleanPath.getInstance();
    private int[] icID = new int[SIZE];
    private int[] strID = new int[SIZE];
    public CleanPathSettingFragment() {
    }

    /**
     * Factory that puts both strings in the arguments Bundle; Android keeps fragment arguments
     * when it re-creates the fragment, which constructor parameters would not survive.
     */
    public static CleanPathSettingFragment newInstance(String param1, String param2) {
        CleanPathSettingFragment fragment = new CleanPathSettingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the empty constructor instead of
        // newInstance, and the two fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView: ");
        mView = inflater.inflate(R.layout.fragment_clean_path_setting,container,false);

        mButtonFinished = mView.findViewById(R.id.id_bt_finished_load);
        mButtonFinished.setOnClickListener(v -> finishedLoad());

        // This guard keeps the three rows from being appended again on a later onCreateView.
        if(mArrayList.size() == 0){
            initData();
        }
        mRecyclerViewModel = mView.findViewById(R.id.clean_path_set_recy_view);
        mRecyclerViewModel.setLayoutManager(new LinearLayoutManager(getContext()));
        mCleanPathAdapter = new CleanPathAdapter(mArrayList);
        mRecyclerViewModel.setAdapter(mCleanPathAdapter);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateData();
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause: ");
        super.onPause();
    }

    /**
     * Resolves each icon and label by resource name; getIdentifier returns 0 for a missing name,
     * and row i pairs icID[i] with strID[i]. If the package name or Resources is null, every id is
     * 0.
     */
    private void initData() {

        String strPackageName = getActivity().getPackageName();
        Resources resources = getResources();
        if(strPackageName != null && resources != null){

            icID[0] = resources.getIdentifier("ic_w1_f0","drawable",strPackageName);
            icID[1] = resources.getIdentifier("ic_w0_f1","drawable",strPackageName);
            icID[2] = resources.getIdentifier("ic_w1_f1","drawable",strPackageName);

            strID[0] = resources.getIdentifier("hori_scan","string",strPackageName);
            strID[1] = resources.getIdentifier("vert_scan","string",strPackageName);
            strID[2] = resources.getIdentifier("cir_scan","string",strPackageName);

        }else {
            for (int i = 0; i < SIZE; i++) {
                icID[i] = 0;
                strID[i] = 0;
            }
        }

        for (int i = 0; i < SIZE; i++) {
            mArrayList.add(new CleanPath(icID[i], strID[i]));
        }
    }

    /**
     * The flag is set before startActivity, so DataParam already reports loading as finished when
     * MainActivity is launched.
     */
    private void finishedLoad(){
        Intent intent = new Intent(getActivity(), MainActivity.class);

        DataParam.getInstance().setLoadFinished(true);

        startActivity(intent);
    }

    /**
     * A stored index of -1 means no path is saved, and the adapter is left as it is.
     */
    private void updateData(){
        int cleanPathIdx = DataParam.getInstance().getCleanPath();
        if(cleanPathIdx != -1){
            mCleanPathAdapter.updateItemData(cleanPathIdx);
        }
    }
}
