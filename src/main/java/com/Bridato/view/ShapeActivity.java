/*
 * Lists the four pool shapes in a RecyclerView and marks the one stored in DataParam each time the
 * screen resumes. The shape list comes from Shape.getInstance() and is filled once, when empty, in
 * the order rectangle, circle, oval, other. A row's position therefore equals the pool shape code
 * used by DataParam and PoolParamFragment. Tapping a row while disconnected shows an alert, and
 * the title icon goes back as the back key does.
 */
package com.Bridato.view;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Bridato.R;
import com.Bridato.ble.ControllerModel;
import com.Bridato.model.ActivityStack;
import com.Bridato.model.DataParam;
import com.Bridato.model.Shape;
import com.Bridato.model.ShapeAdapter;

import java.util.ArrayList;

public class ShapeActivity extends AppCompatActivity {
    private static final String TAG = "ShapeActivity xxl";

    /**
     * One row per pool shape code, 0 to 3.
     */
    private final static int SIZE = 4;
    private Toolbar mToolbar;
    private TextView mToolbarTitle;
    private ImageView mImageViewTitleIcon;
    private TextView mTextViewTitle;
    private RecyclerView mRecyclerViewShape;
    private ArrayList<Shape> mShapeArrayList;
    /**
     * Parallel arrays: icID[i] and strID[i] hold the icon and label resource of shape code i.
     */
    private int[] icID = new int[SIZE];
    private int[] strID = new int[SIZE];
    private ShapeAdapter mShapeAdapter;
    private ShapeAdapter.OnItemClickListener mOnItemClickListener;
    private ActionBar mActionBar;

    public ShapeActivity() {
        mShapeArrayList = Shape.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shape);

        // Registered so that MainActivity's exit path can destroy it through ActivityStack.
        ActivityStack.push(this);

        initTitle();

        // Filling only an empty list keeps the four rows from being added again when the screen is
        // opened another time.
        if(mShapeArrayList.size() == 0){
            initData();
        }
        mShapeAdapter = new ShapeAdapter(mShapeArrayList, getApplicationContext());
        mRecyclerViewShape = findViewById(R.id.recy_view_shape);
        mRecyclerViewShape.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewShape.setAdapter(mShapeAdapter);

        //设置选项的点击事件
        mOnItemClickListener = new ShapeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // This listener handles only the disconnected case; a tap while connected does
                // nothing here.
                if(ControllerModel.getInstance().connectionState != ControllerModel.ConnectionState.CONNECTION_STATE_CONNECTED){
                    showAlert();
                }

            }
        };
        mShapeAdapter.setOnItemClickListener(mOnItemClickListener);

    }

    @Override
    protected void onResume() {
        super.onResume();

        updateData();
    }

    private void initTitle(){

        mImageViewTitleIcon = findViewById(R.id.title_layout_navi);
        mTextViewTitle = findViewById(R.id.title_layout_title);

        mImageViewTitleIcon.setImageResource(R.drawable.ic_toolbar_navi);
        mImageViewTitleIcon.setColorFilter(getColor(R.color.colorCusBlue));
        mTextViewTitle.setText(R.string.activity_shape_title);

        mImageViewTitleIcon.setOnClickListener(view -> naviBack());
    }

    private void initData(){
        String packageName = getPackageName();
        Resources resources = getResources();
        if(packageName != null && resources != null){
            // Lookups by name return 0 when a resource is missing.
            icID[0] = resources.getIdentifier("ic_rect", "drawable", packageName);
            icID[1] = resources.getIdentifier("ic_circ", "drawable", packageName);
            icID[2] = resources.getIdentifier("ic_oval", "drawable", packageName);
            icID[3] = resources.getIdentifier("ic_other", "drawable", packageName);

            strID[0] = resources.getIdentifier("rect", "string", packageName);
            strID[1] = resources.getIdentifier("circ", "string", packageName);
            strID[2] = resources.getIdentifier("oval", "string", packageName);
            strID[3] = resources.getIdentifier("other", "string", packageName);
        }else {
            for(int i = 1; i < SIZE; i ++){
                icID[i] = 0;
                strID[i] = 0;
            }
        }
        // The row order here fixes the position-to-shape-code mapping that updateData relies on.
        for(int i = 0; i < SIZE; i ++){
            mShapeArrayList.add(new Shape(icID[i], strID[i]));
        }

    }

    private void naviBack(){
        // Same effect as pressing the back key.
        super.onBackPressed();
    }

    private void updateData(){
        int itemSelected = DataParam.getInstance().getPoolShape();
        // -1 means no shape is stored, so no row is marked; otherwise the shape code is used
        // directly as the row position, so code 2 marks the oval row.
        if(itemSelected != -1){
            mShapeAdapter.updateItemData(itemSelected);
        }
    }

    private void showAlert(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_alert);
        builder.setTitle(getString(R.string.title_of_alert));
        builder.setMessage(getString(R.string.content_of_alert));
        builder.create().show();
    }
}
