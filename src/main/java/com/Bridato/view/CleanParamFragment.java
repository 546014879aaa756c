/*
 * Shows the four cleaning-mode rows in a RecyclerView and reacts to a tap on any row. The rows
 * live in the list from CleanModel.getInstance(), which initData fills only while it is empty, and
 * CleanModelAdapter draws that list. On each resume the mode value kept in DataParam is handed to
 * the adapter so the stored choice shows. When ControllerModel reports a connection, a tap enables
 * the host activity's confirm button; otherwise it shows a not-connected alert.
 */
package com.Bridato.view;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Bundle;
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
import com.Bridato.ble.ControllerModel;
import com.Bridato.model.CleanModel;
import com.Bridato.model.CleanModelAdapter;
import com.Bridato.model.CleanParam;
import com.Bridato.model.DataParam;

import java.util.ArrayList;

public class CleanParamFragment extends Fragment {

    private View mView;
    private static final String TAG = "CleanParamFragment xxl";
    private RecyclerView mRecyclerViewModel;
    private CleanModelAdapter mCleanModelAdapter;
    private CleanModelAdapter.onItemClickListener mOnItemClickListener;
    private ArrayList<CleanParam> mCleanParams = CleanParam.getInstance();


    /**
     * Number of mode rows; icID and strID each hold one id per row, in the same index order as the
     * rows initData appends.
     */
    private final int SIZE = 4;
    /**
     * Row list taken from CleanModel.getInstance() when the fragment is constructed; the adapter
     * is built on this same list object.
     */
    private ArrayList<CleanModel> mArrayList = CleanModel.getInstance();
    private int[] icID = new int[SIZE];
    private int[] strID = new int[SIZE];

    public CleanParamFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_clean_param,container,false);
        // Sets the host's title through MainActivity's static changeTitle each time the view is
        // created.
        MainActivity.changeTitle(getString(R.string.clean_param_title));
        // Rows are appended only to an empty list, so a later onCreateView does not add a second
        // set to a list that already holds them.
        if(mArrayList.size() == 0){
            initData();
        }

        mRecyclerViewModel = mView.findViewById(R.id.recy_view_clean_model);
        mRecyclerViewModel.setLayoutManager(new LinearLayoutManager(getActivity()));
        mCleanModelAdapter  = new CleanModelAdapter(mArrayList,getContext());
        mRecyclerViewModel.setAdapter(mCleanModelAdapter);
        // The clicked position is not used; a tap on any row takes the same path.
        mOnItemClickListener = new CleanModelAdapter.onItemClickListener() {
            @Override
            public void onItemClicked(int position) {

                if (ControllerModel.getInstance().connectionState == ControllerModel.ConnectionState.CONNECTION_STATE_CONNECTED) {
                    if(getActivity() != null){
                        // The button is looked up in the activity's layout, not in mView; if the
                        // host has no such view, the lookup returns null and nothing changes.
                        Button button = getActivity().findViewById(R.id.id_bt_confirm);
                        if(button != null){
                            button.setText(R.string.button_confirm_content);
                            button.setEnabled(true);
                        }
                    }
                } else {
                    showAlert();
                }

            }
        };
        mCleanModelAdapter.setOnItemClickListener(mOnItemClickListener);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateData();
    }

    /**
     * Resolves each icon and label by resource name with getIdentifier, which returns 0 for a name
     * that does not exist. Row i pairs icID[i] with strID[i], so both lookup lists must stay in
     * the same order.
     */
    private void initData() {

        String strPackageName = getActivity().getPackageName();
        Resources resources = getResources();
        if(strPackageName != null && resources != null){

            icID[0] = resources.getIdentifier("ic_clean_mode_floor_only","drawable",strPackageName);
            icID[1] = resources.getIdentifier("ic_clean_mode_wall_only","drawable",strPackageName);
            icID[2] = resources.getIdentifier("ic_clean_mode_50w_50f","drawable",strPackageName);
            icID[3] = resources.getIdentifier("ic_clean_mode_25w_75f","drawable",strPackageName);

            strID[0] = resources.getIdentifier("floor_only","string",strPackageName);
            strID[1] = resources.getIdentifier("wall_only","string",strPackageName);
            strID[2] = resources.getIdentifier("two_wall_two_floor","string",strPackageName);
            strID[3] = resources.getIdentifier("one_wall_three_floor","string",strPackageName);

        }else {
            // Without a package name or Resources, every row gets id 0 for both icon and label.
            for (int i = 0; i < SIZE; i++) {
                icID[i] = 0;
                strID[i] = 0;
            }
        }

        // Always appends SIZE rows, whether the ids were found or left at 0.
        for (int i = 0; i < SIZE; i++) {
            mArrayList.add(new CleanModel(icID[i], strID[i]));
        }
    }

    /**
     * A stored mode of -1 means none has been chosen, and the adapter then only redraws; any other
     * value is passed to updateItemData as is.
     */
    private void updateData() {
        int cleanModeId = DataParam.getInstance().getCleanMode();
        if (cleanModeId != -1) {
            mCleanModelAdapter.updateItemData(cleanModeId);
        } else {
            mCleanModelAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Plain dialog with an icon, a title and a message but no buttons; it is shown from the tap
     * handler when ControllerModel is not connected.
     */
    private void showAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_alert);
        builder.setTitle(getString(R.string.title_of_alert));
        builder.setMessage(getString(R.string.content_of_alert));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

}
