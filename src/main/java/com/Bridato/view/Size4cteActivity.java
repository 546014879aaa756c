/*
 * Edits the pool size kept in the DataParam singleton: the radius when the stored shape is 1, and
 * length and width for any other shape. onCreate registers the activity on ActivityStack. It then
 * calls initTitle, which wires the back icon and the save text, initWidget, which hides the rows
 * the shape does not use, and initData, which fills the fields with a comma as the decimal
 * separator. saveData turns commas back into points and checks each field. It writes to DataParam
 * only while ControllerModel reports a connected state, and shows an alert otherwise. After a
 * successful save it records whether any value differs from the stored one and closes the screen.
 */
package com.Bridato.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.Bridato.R;
import com.Bridato.ble.ControllerModel;
import com.Bridato.model.ActivityStack;
import com.Bridato.model.DataParam;

public class Size4cteActivity extends AppCompatActivity {
    private static final String TAG = "Size4cteActivity_xxl";

    private InputMethodManager mInputMethodManager;
    private LinearLayout mLinearLayoutLengthLine;
    private LinearLayout mLinearLayoutWidthLine;
    private LinearLayout mLinearLayoutRadiusLine;
    private LinearLayout mLinearLayoutDepthLine;
    private LinearLayout mLinearLayoutEmptyLine;
    private EditText mEditLength;
    private EditText mEditWidth;
    private EditText mEditRadius;
    private EditText mEditDepth;
    private TextView mTextViewTitle;
    private TextView mTextViewSave;
    private ImageView mImageViewTitleIcon;

    /**
     * Static, so all instances of this activity share it; it is set to true after a successful
     * save.
     */
    private static boolean isDataSaved;
    /**
     * The values parsed by the last saveData call; each is written to DataParam only when the save
     * succeeds.
     */
    private double mDoubleLength;
    private double mDoubleWidth;
    private double mDoubleRadius;
    private double mDoubleDepth;

    private ControllerModel mControllerModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_size4cte);

        ActivityStack.push(this);

        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        mControllerModel = ControllerModel.getInstance();

        initTitle();
        initWidget();
        initData();
    }

    private void initTitle() {
        mImageViewTitleIcon = findViewById(R.id.title_layout_navi);
        mTextViewTitle = findViewById(R.id.title_layout_title);
        mTextViewSave = findViewById(R.id.title_layout_save);

        mImageViewTitleIcon.setImageResource(R.drawable.ic_toolbar_navi);
        mImageViewTitleIcon.setColorFilter(getColor(R.color.colorCusBlue));
        mTextViewTitle.setText(R.string.activity_size_title);
        mTextViewSave.setVisibility(View.VISIBLE);

        // super.onBackPressed closes the screen without saving.
        mImageViewTitleIcon.setOnClickListener(v -> { super.onBackPressed(); });

        mTextViewSave.setOnClickListener(v -> { saveData(); });
    }

    private void initWidget() {
        mEditLength = findViewById(R.id.length);
        mEditWidth = findViewById(R.id.width);
        mEditRadius = findViewById(R.id.radius);
        mEditDepth = findViewById(R.id.id_depth);

        mLinearLayoutLengthLine = findViewById(R.id.size_activity_length_line);
        mLinearLayoutWidthLine = findViewById(R.id.size_activity_width_line);
        mLinearLayoutRadiusLine = findViewById(R.id.size_activity_radius_line);
        mLinearLayoutDepthLine = findViewById(R.id.size_activity_depth_line);
        mLinearLayoutEmptyLine = findViewById(R.id.size_activity_empty_line);

        // shape 1 is the circular pool, sized by its radius
        if (DataParam.getInstance().getPoolShape() == 1) {
            mLinearLayoutLengthLine.setVisibility(View.GONE);
            mLinearLayoutWidthLine.setVisibility(View.GONE);
            mLinearLayoutEmptyLine.setVisibility(View.VISIBLE);
        } else {
            mLinearLayoutEmptyLine.setVisibility(View.GONE);
            mLinearLayoutRadiusLine.setVisibility(View.GONE);
        }


        // The depth row is hidden whatever the shape is.
        mLinearLayoutDepthLine.setVisibility(View.GONE);
    }

    private void initData() {
        double l = DataParam.getInstance().getPoolLength();
        double w = DataParam.getInstance().getPoolWidth();
        double r = DataParam.getInstance().getPoolRadius();

        if (DataParam.getInstance().getPoolShape() == 1) {
            if (r > 0) {
                // The stored value is shown with a comma as the decimal separator: 2.5 becomes
                // "2,5", and a whole 3.0 becomes "3,0". A stored value of 0 or below is shown as
                // "0".
                mEditRadius.setText(String.valueOf(r).replace(".", ","));
            } else {
                mEditRadius.setText("0");
            }
        } else {
            if (l > 0) {
                mEditLength.setText(String.valueOf(l).replace(".", ","));
            } else {
                mEditLength.setText("0");
            }

            if (w > 0) {
                mEditWidth.setText(String.valueOf(w).replace(".", ","));
            } else {
                mEditWidth.setText("0");
            }
        }

    }

    /**
     * The fields of the current shape are checked in order, and errorResID keeps the last error
     * found. If there is no error and the device is connected, the values are stored and the
     * screen closes. If there is an error, a centred toast is shown and nothing is written.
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
                // The comma is swapped for a point before parsing, so "2,5" parses to 2.5. Text
                // that does not parse becomes 0.0, which the next check reports as empty.
                if (isNumber(mEditRadius.getText().toString().replace(",", "."))) {
                    mDoubleRadius = Double.valueOf(mEditRadius.getText().toString().replace(",", "."));
                } else {
                    mDoubleRadius = 0.0;
                }

                // A parsed 0 is rejected with the same message as an empty field.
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
                if (isNumber(mEditLength.getText().toString().replace(",", "."))) {
                    mDoubleLength = Double.valueOf(mEditLength.getText().toString().replace(",", "."));
                } else {
                    mDoubleLength = 0.0;
                }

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
                if (isNumber(mEditWidth.getText().toString().replace(",", "."))) {
                    mDoubleWidth = Double.valueOf(mEditWidth.getText().toString().replace(",", "."));
                } else {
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

                // White appears to mark that the current input has been saved.
                mTextViewSave.setTextColor(Color.WHITE);

                super.onBackPressed();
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

    /**
     * Returns true when Integer.parseInt accepts the text, and false on any exception, including
     * null input.
     */
    private boolean isInteger(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch(Exception error) {
            return false;
        }
    }

    /**
     * Returns true when Double.parseDouble accepts the text. For example, "2.5" and "1e3" are
     * accepted, while "2,5" is rejected, which is why callers replace commas first.
     */
    private boolean isDouble(String str) {
        try {
            Double.parseDouble(str);
            return true;
        } catch(Exception error) {
            return false;
        }
    }

    /**
     * true when either parser accepts the text; the double check runs first, so the integer parse
     * is tried only when the double parse fails.
     */
    private boolean isNumber(String str) {
        return isDouble(str) || isInteger(str);
    }
}
