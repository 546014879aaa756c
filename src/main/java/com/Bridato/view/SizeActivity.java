/*
 * Edits the pool radius, or the length and width, in DataParam, choosing the fields by the stored
 * shape. It also saves automatically when the activity pauses and hides the soft keyboard when the
 * user taps outside the focused text field. onCreate registers the activity on ActivityStack and
 * then calls initTitle, initWidget and initData in that order. The save button and onPause both
 * call saveData. The static isDataSaved flag stops a save made with the button from running a
 * second time in the onPause that follows. The save text turns red after a tap outside a field and
 * turns white after a successful save.
 */
package com.Bridato.view;

import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.Bridato.R;
import com.Bridato.ble.ControllerModel;
import com.Bridato.model.ActivityStack;
import com.Bridato.model.DataParam;

/**
 * Edits the pool size like Size4cteActivity, but parses with a point as the decimal separator and
 * shows whole stored values without a decimal part.
 */
public class SizeActivity extends AppCompatActivity {
    private static final String TAG = "SizeActivity xxl";

    private InputMethodManager mInputMethodManager;
    private LinearLayout mLinearLayoutLengthLine;
    private LinearLayout mLinearLayoutWidthLine;
    private LinearLayout mLinearLayoutRadiusLine;
    private LinearLayout mLinearLayoutEmptyLine;

    private EditText mEditLength;
    private EditText mEditWidth;
    private EditText mEditRadius;


    private TextView mTextViewTitle;
    private TextView mTextViewSave;
    private ImageView mImageViewTitleIcon;

    /**
     * Static and shared by all instances. saveData sets it after a successful save, and onPause
     * reads it and then clears it.
     */
    private static boolean isDataSaved;

    /**
     * The values parsed by the last saveData call; each is written to DataParam only when the save
     * succeeds.
     */
    private double mDoubleLength;
    private double mDoubleWidth;
    private double mDoubleRadius;

    private ControllerModel mControllerModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_size);

        ActivityStack.push(this);

        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        mControllerModel = ControllerModel.getInstance();

        initTitle();
        initWidget();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // When the user leaves without using the button, this tries to save. Invalid input still
        // shows its toast, and a lost connection still shows the alert, while the activity is
        // pausing.
        if (!isDataSaved) {
            saveData();
        }
        // Cleared on every pause, so a later visit to this screen saves on its own pause again.
        isDataSaved = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dropping the reference to the ControllerModel singleton once the activity is destroyed.
        mControllerModel = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the finger lift is handled, so one tap triggers this check once rather than on
        // every move event.
        if(event.getAction() == MotionEvent.ACTION_UP){

            Log.i(TAG, "dispatchTouchEvent: ");
            View v = getCurrentFocus();

            // The keyboard is hidden when a view has focus and the tap falls outside it. A focused
            // view that is not an EditText always counts as outside. Turning the save text red
            // flags the input as not yet saved.
            if (v != null && mInputMethodManager != null && !isTouchInEditText(v, event)){
                Log.i(TAG, "dispatchTouchEvent: " +" hide keyboard");
                mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                v.clearFocus();

                mTextViewSave.setTextColor(Color.RED);
            }
        }

        // The event is always passed on, so the tap still reaches the view under it.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns true only when v is an EditText and the touch lies strictly inside its window
     * rectangle. Example: a field at left 40, top 300, 200 wide and 50 high covers x 41 to 239 and
     * y 301 to 349. A touch at (100, 320) counts as inside, and one at (40, 320) does not, because
     * the edges are excluded.
     */
    private boolean isTouchInEditText(View v, MotionEvent event){
        boolean res;
        if (v != null && v instanceof EditText){
            int[] location = new int[]{0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom){
                res = true;
                Log.i(TAG, "isTouchInEditText: ");
            } else {
                res = false;
            }
        } else {
            res = false;
        }

        return res;
    }

    private void initTitle() {
        mImageViewTitleIcon = findViewById(R.id.title_layout_navi);
        mTextViewTitle = findViewById(R.id.title_layout_title);
        mTextViewSave = findViewById(R.id.title_layout_save);

        mImageViewTitleIcon.setImageResource(R.drawable.ic_toolbar_navi);
        mImageViewTitleIcon.setColorFilter(getColor(R.color.colorCusBlue));
        mTextViewTitle.setText(R.string.activity_size_title);
        mTextViewSave.setVisibility(View.VISIBLE);

        // super.onBackPressed closes the screen. onPause then saves the input unless the button
        // save already succeeded.
        mImageViewTitleIcon.setOnClickListener(v -> { super.onBackPressed(); });

        mTextViewSave.setOnClickListener(v -> { saveData(); });
    }

    private void initWidget() {
        mEditLength = findViewById(R.id.length);
        mEditWidth = findViewById(R.id.width);
        mEditRadius = findViewById(R.id.radius);

        mLinearLayoutLengthLine = findViewById(R.id.size_activity_length_line);
        mLinearLayoutWidthLine = findViewById(R.id.size_activity_width_line);
        mLinearLayoutRadiusLine = findViewById(R.id.size_activity_radius_line);
        mLinearLayoutEmptyLine = findViewById(R.id.size_activity_empty_line);

        // shape 1 is the circular pool, sized by its radius
        if (DataParam.getInstance().getPoolShape() == 1) {
            mLinearLayoutLengthLine.setVisibility(View.GONE);
            mLinearLayoutWidthLine.setVisibility(View.GONE);
            mLinearLayoutEmptyLine.setVisibility(View.VISIBLE);
        } else {
            mLinearLayoutRadiusLine.setVisibility(View.GONE);
            mLinearLayoutEmptyLine.setVisibility(View.GONE);
        }


    }

    /**
     * A whole value is shown without its decimal part, so a stored 2.0 is shown as "2" and 2.7 as
     * "2.7". Any value above -1, including 0, is written into the field.
     */
    private void initData() {
        double l = DataParam.getInstance().getPoolLength();
        double w = DataParam.getInstance().getPoolWidth();
        double r = DataParam.getInstance().getPoolRadius();
        // Casting truncates toward zero, so comparing the cast with the original value shows
        // whether the value is whole.
        int intL = (int) l;
        int intW = (int) w;
        int intR = (int) r;

        Log.i(TAG, "initData: w:" + w + " L: " + l + " R:" + r);
        Log.i(TAG, "initData: w:" + String.valueOf(w) + " L: " + String.valueOf(l));

        if (DataParam.getInstance().getPoolShape() == 1) {
            // A stored -1 fails this test and leaves the field as the layout defines it.
            if (r > -1) {
                mEditRadius.setText(r == intR ? String.valueOf(intR) : String.valueOf(r));
            }
        } else {
            if (l > -1) {
                mEditLength.setText(l == intL ? String.valueOf(intL) : String.valueOf(l));
            }
            if (w > -1) {
                mEditWidth.setText(w == intW ? String.valueOf(intW) : String.valueOf(w));
            }
        }

    }

    /**
     * This runs from the save button and from onPause. The fields of the current shape are checked
     * in order, and errorResID keeps the last error found. On success with a connection, the
     * values are stored, isDataSaved is set and the changed flag is updated. Any error produces a
     * centred toast, and a missing connection produces an alert.
     */
    private void saveData() {
        double l = DataParam.getInstance().getPoolLength();
        double w = DataParam.getInstance().getPoolWidth();
        double r = DataParam.getInstance().getPoolRadius();

        // holds the message id of the error, 0 while the input is valid
        int errorResID = 0;
        boolean isDataChanged = false;

        if (DataParam.getInstance().getPoolShape() == 1) {
            if (mEditRadius.getText().length() == 0) {
                errorResID = R.string.radius_is_empty;
            }

            if (errorResID == 0) {
                // Parses the text with a point as the decimal separator, for example "2.5". Text
                // that does not parse counts as 0, which is reported as empty.
                try {
                    mDoubleRadius = Double.valueOf(mEditRadius.getText().toString());
                } catch (NumberFormatException e) {
                    mDoubleRadius = 0.0;
                }

                if (mDoubleRadius == 0.0) {
                    errorResID = R.string.radius_is_empty;
                }

                // The exact double value is compared with the stored one. Any difference marks the
                // data as changed, even if the save then fails.
                if (mDoubleRadius != r) {
                    isDataChanged = true;
                }
            }
        } else {
            if (mEditLength.getText().length() == 0) {
                errorResID = R.string.length_is_empty;
            }

            if (errorResID == 0) {
                try {
                    mDoubleLength = Double.valueOf(mEditLength.getText().toString());
                } catch (NumberFormatException e) {
                    mDoubleLength = 0.0;
                }

                // A parsed 0, including text that failed to parse, is rejected with the same
                // message as an empty field.
                if (mDoubleLength == 0.0) {
                    errorResID = R.string.length_is_empty;
                }

                if (mDoubleLength != l) {
                    isDataChanged = true;
                }
            }

            // Width is checked even after length has failed, and its message replaces length's.
            // For example, with both fields empty the toast names width. If length has already
            // failed, width is only checked for being empty and is not parsed.
            if (mEditWidth.getText().length() == 0) {
                errorResID = R.string.width_is_empty;
            }

            if (errorResID == 0) {
                try {
                    mDoubleWidth = Double.valueOf(mEditWidth.getText().toString());
                } catch (NumberFormatException e) {
                    mDoubleWidth = 0.0;
                }

                if (mDoubleWidth == 0.0) {
                    errorResID = R.string.width_is_empty;
                }

                if (mDoubleWidth != w) {
                    isDataChanged = true;
                }
            }
        }

        if (errorResID != 0) {
            Toast toast = Toast.makeText(this, errorResID, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            // Valid input is discarded, and an alert is shown instead, while the controller is not
            // connected.
            if (mControllerModel.connectionState == ControllerModel.ConnectionState.CONNECTION_STATE_CONNECTED) {
                if (DataParam.getInstance().getPoolShape() == 1) {
                    DataParam.getInstance().setPoolRadius(mDoubleRadius);
                } else {
                    DataParam.getInstance().setPoolLength(mDoubleLength);
                    DataParam.getInstance().setPoolWidth(mDoubleWidth);
                }

                isDataSaved = true;

                // false is passed when every value equals the stored one, so saving unchanged
                // input clears the changed flag.
                DataParam.getInstance().setDataChanged(isDataChanged);

                mTextViewSave.setTextColor(Color.WHITE);

                // The screen closes only after a valid save through the button, and isDataSaved
                // has already been set before onPause() runs; the automatic save in onPause()
                // leaves it open.
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    super.onBackPressed();
                }
            } else {
                showAlert();
            }
        }
    }

    /**
     * Starts MainActivity with "navi_back_key" set to "pool" instead of returning through the back
     * stack.
     */
    private void naviBack() {
        Intent intent = new Intent(this, MainActivity.class);

        intent.putExtra("navi_back_key", "pool");

        startActivity(intent);
    }

    /**
     * The dialog has an icon, a title and a message but no buttons.
     */
    private void showAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_alert);
        builder.setTitle(getString(R.string.title_of_alert));
        builder.setMessage(getString(R.string.content_of_alert));
        builder.create().show();
    }
}
