/*
 * Shows the pool settings as a three-row list (shape, size, floor shape) and opens the editing
 * screen for a tapped row while the controller is connected. Rows live in the list from
 * PoolParam.getInstance(): initData fills it only when it is empty, and each onResume rewrites
 * every row's name and value from DataParam before binding a fresh adapter. The Update methods
 * address rows by fixed index, so the order 0 shape, 1 size, 2 floor must match both initData and
 * the click switch.
 */
package com.Bridato.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.Bridato.R;
import com.Bridato.ble.ControllerModel;
import com.Bridato.model.DataParam;
import com.Bridato.model.PoolParam;
import com.Bridato.model.PoolParamAdapter;

import java.util.ArrayList;

public class PoolParamFragment extends Fragment {
    private static final String TAG = "PoolParamFragment xxl";

    private ListView mListView;
    private View mView;

    /**
     * Filled only when empty, so rows already in it are reused rather than added twice when the
     * view is built again.
     */
    private ArrayList<PoolParam> mPoolParams;

    public PoolParamFragment() {
        mPoolParams = PoolParam.getInstance();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_pool_param, container, false);

        mListView = mView.findViewById(R.id.pool_param_list);
        // Runs before the adapter is built so the adapter gets all three rows.
        if(mPoolParams.size() == 0) {
            initData();
        }
        PoolParamAdapter poolParamAdapter = new PoolParamAdapter(getContext(), R.layout.common_list_item, mPoolParams);
        mListView.setAdapter(poolParamAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Not connected: an alert is shown and no editing screen opens.
                if(ControllerModel.getInstance().connectionState != ControllerModel.ConnectionState.CONNECTION_STATE_CONNECTED){
                    showAlert();
                    return;
                }
                // Positions follow the row order built in initData: 0 shape, 1 size, 2 floor.
                switch (i){
                    case 0:
                        startActivity(new Intent(getActivity(), ShapeActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(getActivity(), Size4cteActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(getActivity(), FloorShapeActivity.class));
                        break;
                    default:break;
                }
            }
        });
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // onCreateView has filled the list before this runs, so the fixed indexes 0 to 2 used by
        // these calls exist; with fewer rows, get(2) would throw IndexOutOfBoundsException.
        UpdatePoolParamShape();
        UpdatePoolParamSize();
        UpdateFloorShape();
        UpdatePoolParamType();

        // A new adapter over the updated list makes the row views show the values just written.
        PoolParamAdapter poolParamAdapter = new PoolParamAdapter(getContext(), R.layout.common_list_item, mPoolParams);
        mListView.setAdapter(poolParamAdapter);
        poolParamAdapter.notifyDataSetChanged();
    }



    private void initData(){

        // getIdentifier resolves a resource by its name and type and yields 0 when the name is not
        // found.
        String packageName = getActivity().getPackageName();
        Resources resources = getResources();
        int poolShape = DataParam.getInstance().getPoolShape();

        PoolParam poolParam = null;
        //Shape of pool

        String itemValue = null;
        // Shape codes 0 to 3 select rectangle, circle, oval and other; any other code, such as -1,
        // shows the empty placeholder text.
        switch (poolShape){
            case 0:
                itemValue = getString(R.string.rect);
                break;
            case 1:
                itemValue = getString(R.string.circ);
                break;
            case 2:
                itemValue = getString(R.string.oval);
                break;
            case 3:
                itemValue = getString(R.string.other);
                break;
            default:
                itemValue = getString(R.string.pool_param_type_empty);
        }
        poolParam = new PoolParam(resources.getIdentifier("ic_pool_param_list_shape", "drawable", packageName),
                resources.getString(R.string.pool_param_type_shape),
                itemValue,
                resources.getIdentifier("ic_pool_param_list_arrow", "drawable", packageName));
        mPoolParams.add(poolParam);

        //size of pool
        poolParam = new PoolParam(resources.getIdentifier("ic_pool_param_list_size", "drawable", packageName),
                resources.getString(R.string.pool_param_type_size),
                resources.getString(R.string.pool_param_type_empty),
                resources.getIdentifier("ic_pool_param_list_arrow", "drawable", packageName));
        // The size value starts as the placeholder; UpdatePoolParamSize fills in the real numbers
        // on resume.
        mPoolParams.add(poolParam);

        //shape of floor
        int floorShape = DataParam.getInstance().getFloorShape();
        // Floor codes 0 to 2 select flat, beach and diamond; anything else shows the placeholder.
        switch (floorShape){
            case 0:
                itemValue = getString(R.string.activity_floor_flat);
                break;
            case 1:
                itemValue = getString(R.string.activity_floor_beach);
                break;
            case 2:
                itemValue = getString(R.string.activity_floor_diamond);
                break;
            default:
                itemValue = getString(R.string.pool_param_type_empty);
        }
        poolParam = new PoolParam(resources.getIdentifier("ic_pool_param_list_floor", "drawable", packageName),
                resources.getString(R.string.pool_param_type_floor),
                itemValue,
                resources.getIdentifier("ic_pool_param_list_arrow", "drawable", packageName));
        mPoolParams.add(poolParam);


    }

    /**
     * Reloads each row's name from string resources by its position, so the names follow the
     * current resources on every resume.
     */
    private void UpdatePoolParamType(){
        Resources resources = getResources();
        String resultName = null;
        if(mPoolParams != null && resources != null){
            for(int i = 0; i < mPoolParams.size(); i ++){
                PoolParam poolParam = mPoolParams.get(i);
                switch (i){
                    case 0:
                        resultName = resources.getString(R.string.pool_param_type_shape);
                        break;
                    case 1:
                        resultName = resources.getString(R.string.pool_param_type_size);
                        break;
                    case 2:
                        resultName = resources.getString(R.string.pool_param_type_floor);
                        break;
                    default:break;
                }
                poolParam.setParamTypeName(resultName);
            }
        }
    }

    private void UpdatePoolParamShape(){
        String itemValue = null;
        int poolShape = DataParam.getInstance().getPoolShape();
        switch (poolShape){
            case 0:
                itemValue = getString(R.string.rect);
                break;
            case 1:
                itemValue = getString(R.string.circ);
                break;
            case 2:
                itemValue = getString(R.string.oval);
                break;
            case 3:
                itemValue = getString(R.string.other);
                break;
            default:
                itemValue = getString(R.string.pool_param_type_empty);
        }
        // Row 0 holds the shape; the code-to-text mapping matches initData.
        mPoolParams.get(0).setParamTypeValue(itemValue);
    }

    private void UpdatePoolParamSize(){

        // A value of -1 means not set and shows the placeholder.
        double poolLength =  DataParam.getInstance().getPoolLength();
        double poolWidth = DataParam.getInstance().getPoolWidth();
        double poolRadius = DataParam.getInstance().getPoolRadius();
        int poolShape = DataParam.getInstance().getPoolShape();
        // shape 1 is the circular pool, sized by radius only
        if(poolShape == 1){
            if(poolRadius == -1){
                mPoolParams.get(1).setParamTypeValue(getString(R.string.pool_param_type_empty));
            }else {
                // A radius of 2.5 shows as "( 2.5 )", with spaces inside the parentheses.
                mPoolParams.get(1).setParamTypeValue("( " + poolRadius + " )");
            }
        }else {
            // Either dimension being unset shows the placeholder, even when the other one is set.
            if(poolLength == -1 || poolWidth == -1){
                mPoolParams.get(1).setParamTypeValue(getString(R.string.pool_param_type_empty));
            }else {
                // A length of 10.0 and a width of 5.0 show as "(10.0-5.0)", because doubles print
                // with at least one decimal place.
                mPoolParams.get(1).setParamTypeValue("(" + poolLength + "-" + poolWidth + ")");
            }
        }

    }

    private void UpdateFloorShape(){

        String itemValue = null;
        int floorShape = DataParam.getInstance().getFloorShape();
        switch (floorShape){
            case 0:
                itemValue = getString(R.string.activity_floor_flat);
                break;
            case 1:
                itemValue = getString(R.string.activity_floor_beach);
                break;
            case 2:
                itemValue = getString(R.string.activity_floor_diamond);
                break;
            default:
                itemValue = getString(R.string.pool_param_type_empty);
        }
        // Row 2 holds the floor shape.
        mPoolParams.get(2).setParamTypeValue(itemValue);
    }

    private void showAlert(){
        // The same alert as MainActivity.showAlert, built on the host activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_alert);
        builder.setTitle(getString(R.string.title_of_alert));
        builder.setMessage(getString(R.string.content_of_alert));
        builder.create().show();
    }
}
