/*
 * Lists the three cleaning-path rows from CleanPath.getInstance() through a CleanPathAdapter,
 * under a title bar whose back icon leads to MainActivity. onCreate registers the activity with
 * ActivityStack and fills the row list only when it is empty. On each resume the path index stored
 * in DataParam is passed to the adapter.
 */
package com.Bridato.view;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Bridato.R;
import com.Bridato.model.ActivityStack;
import com.Bridato.model.CleanPath;
import com.Bridato.model.CleanPathAdapter;
import com.Bridato.model.DataParam;

import java.util.ArrayList;

public class CleanPathActivity extends AppCompatActivity {

    private ImageView mImageViewTitleIcon;
    private TextView mTextViewTitle;


    private RecyclerView mRecyclerViewModel;
    private CleanPathAdapter mCleanPathAdapter;


    private final int SIZE = 3;
    private ArrayList<CleanPath> mArrayList = CleanPath.getInstance();
    private int[] icID = new int[SIZE];
    private int[] strID = new int[SIZE];


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_path);
        ActivityStack.push(CleanPathActivity.this);

        initTitle();

        // Rows are added only to an empty list, so creating the activity again does not duplicate
        // them.
        if(mArrayList.size() == 0){
            initData();
        }
        mRecyclerViewModel = findViewById(R.id.recy_view_clean_path);
        mRecyclerViewModel.setLayoutManager(new LinearLayoutManager(CleanPathActivity.this));
        mCleanPathAdapter = new CleanPathAdapter(mArrayList);
        mRecyclerViewModel.setAdapter(mCleanPathAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateData();
    }

    /**
     * Wires the shared title layout; the navigation icon calls naviBack rather than finishing this
     * activity.
     */
    private void initTitle(){
        mImageViewTitleIcon = findViewById(R.id.title_layout_navi);
        mTextViewTitle = findViewById(R.id.title_layout_title);
        mImageViewTitleIcon.setImageResource(R.drawable.ic_toolbar_navi);
        mTextViewTitle.setText(R.string.activity_clean_path_title);
        mImageViewTitleIcon.setOnClickListener(v -> naviBack());
    }
    /**
     * Builds the same three entries from the same resource names as
     * CleanPathSettingFragment.initData. getIdentifier returns 0 for any name not found, and row i
     * pairs icID[i] with strID[i].
     */
    private void initData() {

        String strPackageName = getPackageName();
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
     * Starts MainActivity with navi_back_key set to "clean"; this activity is not finished here.
     */
    private void naviBack(){
        Intent intent = new Intent(CleanPathActivity.this,MainActivity.class);
        intent.putExtra("navi_back_key","clean");
        startActivity(intent);
    }

    /**
     * -1 stands for no stored path, and in that case the adapter is left unchanged, whereas
     * CleanParamFragment still redraws in its matching case.
     */
    private void updateData(){
        int cleanPathIdx = DataParam.getInstance().getCleanPath();
        if(cleanPathIdx != -1){
            mCleanPathAdapter.updateItemData(cleanPathIdx);
        }
    }
}
