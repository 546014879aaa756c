/*
 * Acts as the app's main screen: on creation it checks the shared ControllerModel and either shows
 * the three parameter tabs, forwards to the setup screen, or forwards to the Bluetooth screen. Tab
 * selection replaces the single fragment container with one of three fragment instances kept for
 * the activity's life. The confirm button mirrors DataParam.isDataChanged() and, when pressed with
 * pending changes, asks the controller to sync data to the device. The title view, the confirm
 * button and the button handler are static, so other classes can refresh the button or change the
 * title without holding the activity. onDestroy clears each of them only when it still belongs to
 * the instance being destroyed.
 */
package com.Bridato.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.Bridato.R;
import com.Bridato.ble.BTHandleActivity;
import com.Bridato.ble.ControllerModel;
import com.Bridato.model.ActivityStack;
import com.Bridato.model.DataParam;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.ref.WeakReference;

/**
 * Hosts the three parameter fragments under a bottom navigation bar. It only builds its UI when
 * the shared controller reports a connected device and the setup is finished; connected but not
 * set up, it opens the setup screen, otherwise the Bluetooth screen instead.
 */
public class MainActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener{
    private static final String TAG = "MainActivity xxl";

    /**
     * One instance per tab, created in initData and reused on every tab switch, so a fragment
     * object is shown again rather than rebuilt when its tab is picked again.
     */
    private PoolParamFragment mPoolParamFragment;
    private CleanParamFragment mCleanParamFragment;
    private DeviceParamFragment mDeviceParamFragment;

    private BottomNavigationView mBottomNavigationView;
    private Intent mIntent;
    private FragmentManager mFragmentManager;
    /**
     * Counts back presses: the first shows an exit hint and any later one exits. It is reset only
     * in onCreate and onDestroy, so there is no time limit between the two presses.
     */
    private int mBackKeyTimes;

    /**
     * Static so the static changeTitle can reach it; it holds the title view of the most recent
     * instance that built its layout.
     */
    private static TextView mTextViewTitle;
    private static Button mButtonSendConfirm;
    private ImageView mImageViewTitleIcon;
    private ControllerModel mControllerModel;
    /**
     * Static so other classes can post MSG_UPDATE_BUTTON_STATE through getButtonStateHandler(). It
     * is null before the first onCreate and after its activity's onDestroy, so callers must check
     * for null.
     */
    public static UpdateButtonStateHandler mButtonStateHandler;

    /**
     * The only message code UpdateButtonStateHandler acts on; other codes are ignored.
     */
    public static final int MSG_UPDATE_BUTTON_STATE = 1010;

    /**
     * May return null; see mButtonStateHandler.
     */
    public static UpdateButtonStateHandler getButtonStateHandler(){

        return mButtonStateHandler;
    }

    /**
     * The no-argument Handler constructor binds to the looper of the creating thread. It is
     * created in onCreate on the main thread, so refreshButton runs there and may touch views.
     */
    public static class UpdateButtonStateHandler extends Handler {
        WeakReference<MainActivity> mMainActivityWeakReference;
        public UpdateButtonStateHandler(MainActivity mainActivity){

            // A weak reference keeps a queued message from holding the activity alive; once the
            // activity has been collected, messages are dropped.
            mMainActivityWeakReference = new WeakReference<MainActivity>(mainActivity);
        }
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            MainActivity mainActivity = mMainActivityWeakReference.get();
            if(mainActivity != null){
                switch (msg.what){
                    case MSG_UPDATE_BUTTON_STATE:
                        mainActivity.refreshButton(true);
                        break;
                    default:break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each new instance starts with no back press counted.
        mBackKeyTimes = 0;



        mControllerModel = ControllerModel.getInstance();
        // Bound to the newest instance, as the static views are.
        mButtonStateHandler = new UpdateButtonStateHandler(this);
        // Without a controller the activity sets no layout and starts nothing, leaving an empty
        // screen; the handler above is still installed.
        if(mControllerModel == null){
            return;
        }
        // Registered so that ActivityStack.destroyStack() in onBackPressed can reach it.
        ActivityStack.push(this);
        // Connected but not set up yet: the setup screen comes first.
        if(mControllerModel.connectionState == ControllerModel.ConnectionState.CONNECTION_STATE_CONNECTED && !DataParam.getInstance().isLoadFinished()){
            // This activity is not finished, so it stays below the setup screen with no layout
            // set.
            startActivity(new Intent(this, LoadingActivity.class));
        }else if(mControllerModel.connectionState == ControllerModel.ConnectionState.CONNECTION_STATE_CONNECTED){
            // The layout must be set before initTitle and initData, which look up its views.
            setContentView(R.layout.activity_main);
            mIntent = getIntent();
            initTitle();
            initData();
        }else {
            // Not connected: the Bluetooth screen is started, and this activity again sets no
            // layout.
            Intent intent = new Intent(this, BTHandleActivity.class);
            startActivity(intent);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mBackKeyTimes = 0;
        mControllerModel = null;
        // Pending button updates are removed before the static handler is cleared, so none run
        // against this destroyed activity; a newer instance's handler stays.
        if(mButtonStateHandler != null && mButtonStateHandler.mMainActivityWeakReference.get() == this){
            mButtonStateHandler.removeMessages(MSG_UPDATE_BUTTON_STATE);
            mButtonStateHandler = null;
        }
        // This activity's static views are cleared so they do not keep its view tree alive.
        if(mTextViewTitle != null && mTextViewTitle.getContext() == this){
            mButtonSendConfirm = null;
            mTextViewTitle = null;
        }

    }

    @Override
    public void onBackPressed() {
        // First press: the hint is shown and counted in mBackKeyTimes.
        if(mBackKeyTimes < 1){
            Toast.makeText(this, R.string.exit_app, Toast.LENGTH_LONG).show();
            mBackKeyTimes += 1;
        }else {
            // Second or later press: the device link is dropped first, then every activity in
            // ActivityStack is destroyed and the task's activities are finished.
            if(mControllerModel.bleManager != null){
                mControllerModel.bleManager.disconnectDevice();
            }
            ActivityStack.destroyStack();
            finishAffinity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Recomputes the button state on every return, for example after a parameter screen
        // changed DataParam. With no layout set, the button lookup finds nothing and this does
        // nothing.
        refreshButton(false);

    }

    private void initData(){

        mBottomNavigationView = findViewById(R.id.bottom_navi);
        mBottomNavigationView.setOnNavigationItemSelectedListener(this);

        mFragmentManager = getSupportFragmentManager();
        mPoolParamFragment = new PoolParamFragment();
        mCleanParamFragment = new CleanParamFragment();
        mDeviceParamFragment = new DeviceParamFragment();


        // The fragments already exist at this point, so tab taps work even when this returns
        // early.
        if(mIntent == null){
            return;
        }
        // The extra picks the opening tab: "pool" or "clean" opens that tab, and any other value
        // or a missing extra opens the pool tab.
        String itemBackKey = mIntent.getStringExtra("navi_back_key");
        if(itemBackKey != null && itemBackKey.equals("pool")){
            if(mFragmentManager != null){
                // The container is filled first, then the bar's selection is set to match the
                // fragment shown.
                mFragmentManager.beginTransaction().replace(R.id.frag_container, mPoolParamFragment).show(mPoolParamFragment).commit();
                mBottomNavigationView.setSelectedItemId(R.id.pool_param);
            }
        }else if(itemBackKey != null && itemBackKey.equals("clean")){
            if(mFragmentManager != null){
                mFragmentManager.beginTransaction().replace(R.id.frag_container, mCleanParamFragment).show(mCleanParamFragment).commit();
                mBottomNavigationView.setSelectedItemId(R.id.clean_param);
            }
        }else {
            if (mFragmentManager != null) {
                mFragmentManager.beginTransaction().replace(R.id.frag_container, mPoolParamFragment).show(mPoolParamFragment).commit();
                mBottomNavigationView.setSelectedItemId(R.id.pool_param);
            }
        }
    }

    private void initTitle(){

        mImageViewTitleIcon = findViewById(R.id.title_layout_navi);
        mTextViewTitle = findViewById(R.id.title_layout_title);
        // The pool tab opens first by default, so its title is set up front.
        mTextViewTitle.setText(R.string.pool_param_type_title);

        mButtonSendConfirm = findViewById(R.id.id_bt_confirm);
        // Same rule as refreshButton: pending changes enable the button with the confirm text,
        // otherwise it is disabled with the finished text.
        if(DataParam.getInstance().isDataChanged()){
            mButtonSendConfirm.setText(R.string.button_confirm_content);
            mButtonSendConfirm.setEnabled(true);
        }else {
            mButtonSendConfirm.setText(R.string.button_confirm_content_finished);
            mButtonSendConfirm.setEnabled(false);
        }
        mButtonSendConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mControllerModel is null once onDestroy has cleared it, and then an alert is
                // shown instead of a sync.
                if(mControllerModel != null){
                    // With no pending change the click does nothing. The button itself is not
                    // updated here but on the next refreshButton.
                    if(DataParam.getInstance().isDataChanged()){
                        mControllerModel.syncDataToDevice();
                        showMessage();
                    }
                }else {
                    showAlert();
                }

            }
        });
    }

    /**
     * Does nothing while no instance has a live title view, for example after onDestroy cleared
     * it.
     */
    public static void changeTitle(String dataString){
        if(mTextViewTitle != null){
            mTextViewTitle.setText(dataString);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning true at the end lets the bar mark the tapped item as selected.
        switch (item.getItemId()){
            case R.id.pool_param:
                // The pool tab is skipped when its fragment is already added, and only this case
                // resets the title. The other two tabs replace the container on every tap and
                // leave the title unchanged here.
                if(mFragmentManager != null && !mPoolParamFragment.isAdded()){
                    mFragmentManager.beginTransaction().replace(R.id.frag_container, mPoolParamFragment).show(mPoolParamFragment).commit();
                    changeTitle(getString(R.string.pool_param_type_title));
                }
                break;
            case R.id.clean_param:
                if(mFragmentManager != null){
                    mFragmentManager.beginTransaction().replace(R.id.frag_container, mCleanParamFragment).show(mCleanParamFragment).commit();
                }
                break;
            case R.id.device_setting:
                if(mFragmentManager != null){
                    mFragmentManager.beginTransaction().replace(R.id.frag_container, mDeviceParamFragment).show(mDeviceParamFragment).commit();
                }
                break;
            default:break;
        }

        return true;
    }

    /**
     * Looks the button up again when the static field is null. It stays null where no layout with
     * that button is set, and then nothing changes.
     */
    public void refreshButton(boolean isInHandler){
        if(mButtonSendConfirm == null){
            mButtonSendConfirm = findViewById(R.id.id_bt_confirm);
        }
        if(mButtonSendConfirm != null){
            if(DataParam.getInstance().isDataChanged()){
                mButtonSendConfirm.setText(R.string.button_confirm_content);
                mButtonSendConfirm.setEnabled(true);
            }else {
                mButtonSendConfirm.setText(R.string.button_confirm_content_finished);
                mButtonSendConfirm.setEnabled(false);
            }
        }
    }

    private void showAlert(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_alert);
        builder.setTitle(getString(R.string.title_of_alert));
        builder.setMessage(getString(R.string.content_of_alert));
        builder.create().show();
    }

    private void showMessage(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.title_of_alert_message));
        builder.setMessage(getString(R.string.content_of_alert_message));
        // The empty listener only adds the button; tapping it dismisses the dialog.
        builder.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    /**
     * Shows the title's navigation icon; tapping it returns to the clean tab through
     * backToAnotherItem.
     */
    private void showNaviOfTitle(){
        if(mImageViewTitleIcon != null){
            mImageViewTitleIcon.setImageResource(R.drawable.ic_toolbar_navi);
            mImageViewTitleIcon.setVisibility(View.VISIBLE);
            mImageViewTitleIcon.setOnClickListener(view -> backToAnotherItem());
        }
    }

    private void hiddenNaviOfTitle(){
        if(mImageViewTitleIcon != null){
            mImageViewTitleIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Switches to the clean tab as a tap on its bar item would, then hides the navigation icon
     * again.
     */
    private void backToAnotherItem(){
        if(mFragmentManager != null){
            mFragmentManager.beginTransaction().replace(R.id.frag_container, mCleanParamFragment).show(mCleanParamFragment).commit();
            mBottomNavigationView.setSelectedItemId(R.id.clean_param);
            hiddenNaviOfTitle();
        }
    }
}
