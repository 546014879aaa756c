/*
 * Screen for picking the floor shape. It builds a three-row choice list whose taps, through
 * ChoiceAdapter, store the row index as DataParam's floor shape only while connected; when not
 * connected a tap raises an alert instead. Each resume marks the stored shape, so a value read
 * from the robot while the screen was hidden shows on return. It pushes itself on ActivityStack so
 * that leaving the app closes it too.
 */
package com.Bridato.view;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Bridato.R;
import com.Bridato.ble.ControllerModel;
import com.Bridato.model.ActivityStack;
import com.Bridato.model.ChoiceAdapter;
import com.Bridato.model.DataParam;
import com.Bridato.model.Shape;

import java.util.ArrayList;

/**
 * Lists the floor shapes flat, beach and diamond (codes 0 to 2, as PoolParamFragment reads them)
 * and marks the one stored in DataParam.
 */
public class FloorShapeActivity extends AppCompatActivity {
    private static final String TAG = "FloorShapeActivity xxl";

    private ImageView mImageViewTitleIcon;
    private TextView mTextViewTitle;
    private RecyclerView mRecyclerViewFloorShape;
    private ChoiceAdapter<Shape> mFloorShapeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floor_shape);

        ActivityStack.push(this);

        initTitle();

        // The row order is the floor shape code: flat is 0, beach 1, diamond 2, stored as the
        // tapped index.
        ArrayList<Shape> floorShapes = new ArrayList<>();
        floorShapes.add(new Shape(R.drawable.ic_floor_flat, R.string.activity_floor_flat));
        floorShapes.add(new Shape(R.drawable.ic_floor_beach, R.string.activity_floor_beach));
        floorShapes.add(new Shape(R.drawable.ic_floor_diamond, R.string.activity_floor_diamond));
        // An inline subclass stands in for a dedicated adapter; it only chooses which DataParam
        // field a tap sets.
        mFloorShapeAdapter = new ChoiceAdapter<Shape>(floorShapes) {
            @Override
            protected void store(int position) {
                DataParam.getInstance().setFloorShape(position);
            }

            @Override
            protected void onItemTapped(int position) {
                // ChoiceAdapter has already refused to store the tap when not connected; this
                // alert only tells the user why nothing changed.
                if (ControllerModel.getInstance().connectionState != ControllerModel.ConnectionState.CONNECTION_STATE_CONNECTED) {
                    showAlert();
                }
            }
        };
        mRecyclerViewFloorShape = findViewById(R.id.recy_view_floor_shape);
        mRecyclerViewFloorShape.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewFloorShape.setAdapter(mFloorShapeAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read on resume rather than on create, so a shape received from the robot after the
        // screen first opened is still shown.
        int itemSelected = DataParam.getInstance().getFloorShape();
        // -1 means no floor shape chosen, so no item is marked.
        if (itemSelected != -1) {
            // For example a stored 2 marks the diamond row; a value outside 0 to 2 marks no row.
            mFloorShapeAdapter.updateItemData(itemSelected);
        }
    }

    private void initTitle() {
        mImageViewTitleIcon = findViewById(R.id.title_layout_navi);
        mTextViewTitle = findViewById(R.id.title_layout_title);

        mImageViewTitleIcon.setImageResource(R.drawable.ic_toolbar_navi);
        mImageViewTitleIcon.setColorFilter(getColor(R.color.colorCusBlue));
        mTextViewTitle.setText(R.string.pool_param_type_floor);

        // Calls the superclass back handling directly, so the navigation icon closes the screen
        // like the back key.
        mImageViewTitleIcon.setOnClickListener(view -> super.onBackPressed());
    }

    /**
     * The alert has no buttons; it closes by back or by a tap outside, as an AlertDialog is
     * cancelable by default.
     */
    private void showAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_alert);
        builder.setTitle(getString(R.string.title_of_alert));
        builder.setMessage(getString(R.string.content_of_alert));
        builder.create().show();
    }
}
