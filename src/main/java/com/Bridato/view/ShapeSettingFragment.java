/*
 * Lists three shape entries in a RecyclerView and keeps the displayed selection in line with the
 * pool shape stored in DataParam. onCreateView inflates the layout, fills the list returned by
 * Shape.getInstance() only while it is empty, and attaches it to a ShapeAdapter with a click
 * listener that does nothing. Each onResume reads the stored shape and, if one is set, tells the
 * adapter which item to update. The factory method's two string arguments are copied into mParam1
 * and mParam2 in onCreate.
 */
package com.Bridato.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Bridato.R;
import com.Bridato.model.DataParam;
import com.Bridato.model.Shape;
import com.Bridato.model.ShapeAdapter;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ShapeSettingFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ShapeSettingFragment extends Fragment {
    private static final String TAG = "ShapeSetFrag xxl";
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private View mView;

    /**
     * The list comes from Shape.getInstance(), so entries added here outlive this fragment and are
     * seen by the next instance. That is why initData runs only while the list is empty.
     */
    private ArrayList<Shape> mShapeArrayList = Shape.getInstance();
    private RecyclerView mRecyclerView;
    private ShapeAdapter mShapeAdapter;
    private ShapeAdapter.OnItemClickListener mOnItemClickListener;

    /**
     * SIZE sets how many entries are built. icID and strID are parallel arrays: index i holds the
     * drawable id and the string id of entry i.
     */
    private final int SIZE = 3;
    private int[] icID = new int[SIZE];
    private int[] strID = new int[SIZE];

    private TextView mTextViewTitle;
    private ImageView mImageViewTitleIcon;

    public ShapeSettingFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ShapeSettingFragment.
     */
    public static ShapeSettingFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle rather than the constructor so the framework can recreate the
        // fragment through the empty constructor and still have them.
        ShapeSettingFragment fragment = new ShapeSettingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_shape_setting, container, false);

        // Clicks on items are accepted but have no effect.
        mOnItemClickListener = new ShapeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) { }
        };

        mRecyclerView = mView.findViewById(R.id.shap_set_recy_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Without this guard, every recreation of the view would append another three entries to
        // the shared list.
        if (mShapeArrayList.size() == 0) {
            initData();
        }

        mShapeAdapter = new ShapeAdapter(mShapeArrayList, getContext());
        mRecyclerView.setAdapter(mShapeAdapter);

        mShapeAdapter.setOnItemClickListener(mOnItemClickListener);


        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // updateData uses mShapeAdapter, which onCreateView creates before onResume runs.
        updateData();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Ids are looked up by name at runtime. getIdentifier returns 0 when no resource has that
     * name, so a missing name leaves a 0 id in the Shape.
     */
    private void initData() {
        String packageName = getActivity().getPackageName();
        Resources resources = getResources();
        if (packageName != null && resources != null) {
            icID[0] = resources.getIdentifier("ic_rect", "drawable", packageName);
            icID[1] = resources.getIdentifier("ic_circ", "drawable", packageName);
            icID[2] = resources.getIdentifier("ic_oval", "drawable", packageName);

            strID[0] = resources.getIdentifier("rect", "string", packageName);
            strID[1] = resources.getIdentifier("circ", "string", packageName);
            strID[2] = resources.getIdentifier("oval", "string", packageName);
        } else {
            // Both arrays start out filled with 0 when allocated, so in this branch every entry
            // stays 0 and the loop below still adds SIZE shapes.
            for (int i = 1; i < SIZE; i++) {
                icID[i] = 0;
                strID[i] = 0;
            }
        }

        for (int i = 0; i < SIZE; i++) {
            mShapeArrayList.add(new Shape(icID[i], strID[i]));
        }
    }

    private void updateData() {
        // -1 means no shape has been stored, and in that case no adapter item is updated.
        int shape = DataParam.getInstance().getPoolShape();
        if (shape != -1) {
            mShapeAdapter.updateItemData(shape);
        }
    }
}
