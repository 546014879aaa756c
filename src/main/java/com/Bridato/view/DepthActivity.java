/*
 * Screen for entering the pool depth and sending it to the connected device. onCreate fills the
 * field from DataParam when a depth is stored. The Save text in the title bar runs saveData, which
 * checks the text, then stores it, syncs it through ControllerModel and goes back, or else shows a
 * toast or a not-connected alert. dispatchTouchEvent hides the soft keyboard when a touch ends
 * outside the focused field and turns Save red, and a successful save sets it back to white.
 */
package com.Bridato.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.Bridato.R;
import com.Bridato.ble.ControllerModel;
import com.Bridato.model.ActivityStack;
import com.Bridato.model.DataParam;

public class DepthActivity extends AppCompatActivity {
    private static final String TAG = "DepthActivity xxl";

    private ImageView mImageViewTitleIcon;
    private TextView mTextViewTitle;
    private TextView mTextViewSave;

    /**
     * Declared as a TextView although R.id.depth is expected to be an EditText, because
     * isTouchInEditText only handles EditText focus.
     */
    private TextView mEditTextDepth;


    private InputMethodManager mInputMethodManager;
    private ControllerModel mControllerModel;

    /**
     * Last parsed depth; only saveData writes it.
     */
    private double mDoubleDepth;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_depth);
        ActivityStack.push(DepthActivity.this);

        initTitle();
        mEditTextDepth = findViewById(R.id.depth);
        // The controller reference is read once here and set to null in onDestroy.
        mControllerModel = ControllerModel.getInstance();
        this.initData();
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mControllerModel = null;
    }

    private void initTitle(){
        mImageViewTitleIcon = findViewById(R.id.title_layout_navi);
        mTextViewTitle = findViewById(R.id.title_layout_title);
        mTextViewSave = findViewById(R.id.title_layout_save);
        mImageViewTitleIcon.setImageResource(R.drawable.ic_toolbar_navi);
        mTextViewTitle.setText(R.string.activity_depth_title);
        mTextViewSave.setVisibility(View.VISIBLE);
        // Both the back icon and a successful save leave through the base class's onBackPressed.
        mImageViewTitleIcon.setOnClickListener(v -> super.onBackPressed());
        mTextViewSave.setOnClickListener(v -> saveData());
    }

    private void initData(){
        double doublePoolDepth = DataParam.getInstance().getPoolDepth();
        // -1 stands for no stored depth, so the field stays empty; a stored 3.5, for example, is
        // shown as "3.5".
        if(doublePoolDepth > -1){
            mEditTextDepth.setText(String.valueOf(doublePoolDepth));
        }
    }
    private void naviBack(){
        Intent intent = new Intent(DepthActivity.this,MainActivity.class);
        intent.putExtra("navi_back_key","pool");
        startActivity(intent);
    }


    /**
     * Only an empty field or a value equal to 0.0 is refused, both with the depth_is_empty
     * message. For example, "0" and "0.00" parse to 0.0 and are refused, while "2.5" goes on to
     * the connection check.
     */
    private void saveData() {
        int resID = 0;
        boolean isInvalid = false;

        if(mEditTextDepth.getText().length() == 0){
            isInvalid = true;
            resID = R.string.depth_is_empty;
        }


        if(!isInvalid){
            // Text that does not parse, such as "." alone, counts as 0 and is reported as empty.
            try {
                mDoubleDepth = Double.valueOf(mEditTextDepth.getText().toString());
            } catch (NumberFormatException e) {
                mDoubleDepth = 0.0;
            }
            if (mDoubleDepth == 0.0) {
                isInvalid = true;
                resID = R.string.depth_is_empty;
            }
        }
        if (isInvalid) {
            Toast toast = Toast.makeText(DepthActivity.this, resID, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            // DataParam is updated only while connected, so a save made while disconnected changes
            // neither the stored nor the device depth and the screen stays open.
            if (mControllerModel.connectionState == ControllerModel.ConnectionState.CONNECTION_STATE_CONNECTED) {
                DataParam.getInstance().setPoolDepth(mDoubleDepth);
                mControllerModel.syncDepthToDevice(mDoubleDepth);
                mTextViewSave.setTextColor(Color.WHITE);
                super.onBackPressed();
            } else {
                showAlert();
            }
        }
    }


    /**
     * Runs for every touch before the views receive it; only ACTION_UP is examined, and the event
     * is always passed on to the base class.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            Log.i(TAG, "dispatchTouchEvent: ");
            View view = getCurrentFocus();
            // A focused view that is not an EditText also counts as a touch outside, so focus is
            // cleared and the keyboard hidden.
            if (view != null && mInputMethodManager != null && !isTouchInEditText(view, ev)) {
                Log.i(TAG, "dispatchTouchEvent:  hide keyboard");
                mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                view.clearFocus();
                mTextViewSave.setTextColor(Color.RED);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch point, which is relative to the window at activity level, with the view's
     * bounds from getLocationInWindow. The bounds are exclusive: a field at (40, 200) sized 300 by
     * 60 counts only 40 < x < 340 and 200 < y < 260, so a touch exactly on an edge is outside.
     */
    private boolean isTouchInEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTopLocation = {0, 0};
            v.getLocationInWindow(leftTopLocation);
            int left = leftTopLocation[0];
            int top = leftTopLocation[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                Log.i(TAG, "isTouchInEditText: ");
                return true;
            }
            return false;
        }
        return false;
    }
    private void showAlert() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(DepthActivity.this);
        dialog.setIcon(R.drawable.ic_alert);
        dialog.setTitle(getString(R.string.title_of_alert));
        dialog.setMessage(getString(R.string.content_of_alert));
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }
}
