/*
 * Lists device options in a ListView: row 0 opens BTHandleActivity and row 1 offers to reset all
 * data on the connected device. The rows are kept in the list from DeviceParam.getInstance(),
 * which initData fills only while it is empty. Each resume re-reads the row names from string
 * resources by position and installs a new DeviceParamAdapter. A reset runs only after the user
 * confirms it in a dialog, and that dialog appears only if ControllerModel reports a connection
 * when the row is tapped; otherwise a not-connected alert is shown.
 */
package com.Bridato.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import com.Bridato.ble.BTHandleActivity;
import com.Bridato.ble.ControllerModel;
import com.Bridato.model.DeviceParam;
import com.Bridato.model.DeviceParamAdapter;

import java.util.ArrayList;

public class DeviceParamFragment extends Fragment {

    private View mView;
    private ListView mListView;

    /**
     * Row order matters, because the click handler and updateDeviceParamName both map behavior and
     * names by index.
     */
    private ArrayList<DeviceParam> mDeviceParamList = DeviceParam.getInstance();

    public DeviceParamFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateDeviceParamName();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_device, container, false);
        mListView = mView.findViewById(R.id.device_list);
        MainActivity.changeTitle(getString(R.string.device_param_title));
        // Filling only an empty list keeps the two rows from being appended again when the view is
        // recreated.
        if (mDeviceParamList.size() == 0) {
            initData();
        }
        DeviceParamAdapter adapter = new DeviceParamAdapter(getContext(), R.layout.device_list_item, mDeviceParamList);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions other than 0 and 1 match no case and do nothing.
                switch (position) {
                    case 0:
                        // Passes navi_back_key set to "about" to BTHandleActivity.
                        Intent intent = new Intent(getActivity(), BTHandleActivity.class);
                        intent.putExtra("navi_back_key", "about");
                        startActivity(intent);
                        break;
                    case 1:
                        // The connection is checked when the row is tapped, before the confirm
                        // dialog opens, and not again when Yes is pressed.
                        if (ControllerModel.getInstance().connectionState == ControllerModel.ConnectionState.CONNECTION_STATE_CONNECTED) {
                            showAlert();
                        } else {
                            showDisconnectAlert();
                        }
                        break;
                }
            }
        });
        return mView;
    }

    /**
     * Both rows use the same arrow and end icons, looked up by name with getIdentifier, which
     * returns 0 for a missing name. Each label is read as text here and replaced on every resume.
     */
    private void initData() {
        String strPackageName = getActivity().getPackageName();
        Resources resources = getResources();
        DeviceParam deviceParam;

        deviceParam = new DeviceParam(resources.getIdentifier("ic_pool_param_list_arrow", "drawable", strPackageName), resources.getString(R.string.device_param_about_device), resources.getIdentifier("ic_device_param_list_end", "drawable", strPackageName));
        mDeviceParamList.add(deviceParam);

        deviceParam = new DeviceParam(resources.getIdentifier("ic_pool_param_list_arrow", "drawable", strPackageName), resources.getString(R.string.device_param_reset_data), resources.getIdentifier("ic_device_param_list_end", "drawable", strPackageName));
        mDeviceParamList.add(deviceParam);
    }

    /**
     * Confirmation for the reset: Yes calls resetAllDataOfDevice on the ControllerModel instance,
     * while No only closes the dialog, which AlertDialog buttons do by themselves.
     */
    private void showAlert() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setIcon(R.drawable.ic_alert);
        dialog.setTitle(getString(R.string.title_of_alert));
        dialog.setMessage(getString(R.string.clear_data_content_alert));
        dialog.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ControllerModel controllerModel = ControllerModel.getInstance();
                if (controllerModel != null) {
                    controllerModel.resetAllDataOfDevice();
                }
            }
        });
        dialog.setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    private void showDisconnectAlert() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setIcon(R.drawable.ic_alert);
        dialog.setTitle(getString(R.string.title_of_alert));
        dialog.setMessage(getString(R.string.content_of_alert));
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Shows the versionName of this app's package; if the package lookup fails, the stack trace is
     * printed and the dialog's message is empty.
     */
    public void showAppVersion() {
        PackageManager packageManager = getActivity().getPackageManager();
        String versionName = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(getString(R.string.setting_app_version));
        dialog.setMessage(versionName);
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Reassigns each row's name from string resources by position: 0 gets the about text, 1 the
     * reset text and 2 the app-version text. strID starts at 0, and for an index above 2 it keeps
     * the id from the previous row.
     */
    private void updateDeviceParamName() {
        Resources resources = getResources();
        if (mDeviceParamList != null && resources != null) {
            int strID = 0;
            for (int i = 0; i < mDeviceParamList.size(); i++) {
                DeviceParam deviceParam = mDeviceParamList.get(i);
                switch (i) {
                    case 0:
                        strID = R.string.device_param_about_device;
                        break;
                    case 1:
                        strID = R.string.device_param_reset_data;
                        break;
                    case 2:
                        strID = R.string.setting_app_version;
                        break;
                }
                String name = resources.getString(strID);
                deviceParam.setParamTypeName(name);
            }

            // Each resume creates a new adapter and sets it on mListView, which onCreateView must
            // already have assigned.
            DeviceParamAdapter adapter = new DeviceParamAdapter(getContext(), R.layout.device_list_item, mDeviceParamList);
            mListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }
}
