/*
 * Sets a six-digit payment password with an on-screen keypad. A GridView backed by keys draws
 * digits 1–9, a blank cell, 0 and a backspace cell, and taps build inputPassword while asterisks
 * fill the six digit boxes. The first complete entry moves to firstPassword and the title switches
 * to a confirmation prompt. A matching second entry is sent with HttpClient.setPayPwd. A mismatch
 * or a server failure resets both entries and the title, and success shows a toast and finishes
 * the activity.
 */
package com.dravaza.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dravaza.shop.base.BaseActivity;
import com.netease.nim.uikit.common.ui.dialog.EasyProgressDialog;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;

import java.util.ArrayList;
import java.util.List;

import toast.ToastUtils;

public class PayPasswordActivity extends BaseActivity {
    /**
     * One box per digit; the box for the latest digit is at index inputPassword.length() - 1.
     */
    public TextView[] digitViews;
    public GridView keyboardGrid;
    public List<Integer> keys;
    public EasyProgressDialog progressDialog;
    /**
     * Digits typed so far, between 0 and 6 characters long.
     */
    public String inputPassword = "";
    public BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return keys.size();
        }

        @Override
        public Object getItem(int position) {
            return keys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            KeyViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(PayPasswordActivity.this, 2131558796, null);
                holder = new KeyViewHolder();
                holder.label = (TextView) convertView.findViewById(2131361954);
                convertView.setTag(holder);
            } else {
                holder = (KeyViewHolder) convertView.getTag();
            }
            holder.label.setText(keys.get(position) + "");
            // Position 9 holds the value 10, whose text is cleared here, so it becomes an empty
            // coloured cell.
            if (position == 9) {
                holder.label.setText("");
                holder.label.setBackgroundColor(getResources().getColor(2131099845));
            }
            // Position 11 stores a drawable resource id rather than a digit, and it is used as the
            // backspace cell's background.
            if (position == 11) {
                holder.label.setText("");
                holder.label.setBackgroundResource(keys.get(position));
            }
            return convertView;
        }
    };
    /**
     * Holds the first complete entry; while it is empty the user is still on the first pass.
     */
    public String firstPassword = "";
    public TextView titleView;

    public final void initData() {
        // Index maps to cell: 0–8 hold 1–9, 9 holds the blank placeholder 10, 10 holds 0, and 11
        // holds the backspace image id.
        keys = new ArrayList<>();
        for (int i = 1; i <= 9; i++) {
            keys.add(i);
        }
        keys.add(10);
        keys.add(0);
        keys.add(2131623942);
        keyboardGrid.setAdapter(adapter);
        keyboardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0–10 are entry keys, and only position 11 reaches the backspace
                // branch.
                if (position < 11) {
                    if (position == 9) return;
                    // Taps after six digits are ignored, including during the 500 ms pause below.
                    if (inputPassword.length() == 6) return;
                    // Example: with "12345" typed, tapping position 10 appends keys.get(10) = 0,
                    // which gives "123450".
                    inputPassword = inputPassword + keys.get(position);
                    digitViews[inputPassword.length() - 1].setText("*");
                    if (inputPassword.length() == 6) {
                        // An empty firstPassword can't equal a six-digit entry, so a match is
                        // possible only on the confirmation pass.
                        if (firstPassword.equals(inputPassword)) {
                            submitPayPassword(firstPassword);
                        } else if(TextUtils.isEmpty(firstPassword)){
                            // The half-second delay keeps the sixth asterisk visible before the
                            // entry moves to firstPassword and the boxes are wiped.
                            new CountDownTimer(500, 500){
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }
                                @Override
                                public void onFinish() {
                                    firstPassword = inputPassword;
                                    inputPassword = "";
                                    titleView.setText("确认支付密码");
                                    clearInput();
                                }
                            }.start();
                        }else {
                            ToastUtils.showWarning(PayPasswordActivity.this,"2次输入的密码不一致").show();
                            firstPassword = "";
                            inputPassword = "";
                            titleView.setText("设置支付密码");
                            clearInput();
                        }
                    }
                } else {
                    if (position == 11) {
                        if (inputPassword.length() > 0) {
                            // Blanks the last digit's box before shortening the string, because
                            // the index is taken from the current length.
                            digitViews[inputPassword.length() - 1].setText("");
                            inputPassword = inputPassword.substring(0, inputPassword.length() - 1);
                        }
                    }
                }
            }
        });
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PayPasswordActivity.class);
        // The caller receives this activity's result under request code 1000.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, 1000);
    }

    @Override
    public int getLayoutResId() {
        return 2131558469;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView has to run first, because initData uses keyboardGrid and digitViews.
        initView();
        initData();
    }

    public final void initView() {
        progressDialog = new EasyProgressDialog(this, "请稍等");
        titleView = (TextView) findViewById(2131363008);

        digitViews = new TextView[6];
        digitViews[0] = (TextView) findViewById(2131363002);
        digitViews[1] = (TextView) findViewById(2131363003);
        digitViews[2] = (TextView) findViewById(2131363004);
        digitViews[3] = (TextView) findViewById(2131363005);
        digitViews[4] = (TextView) findViewById(2131363006);
        digitViews[5] = (TextView) findViewById(2131363007);

        keyboardGrid = (GridView) findViewById(2131362254);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * The progress dialog stays up until the request answers. On failure the two-pass entry
     * restarts from the first prompt with both stored entries cleared.
     */
    public final void submitPayPassword(String password) {
        progressDialog.show();
        HttpClient.setPayPwd(password, new HttpInterface() {
            @Override
            public void onFailure(String url, String error, String code) {
                progressDialog.dismiss();
                ToastUtils.showError(PayPasswordActivity.this, error).show();
                clearInput();
                firstPassword = "";
                inputPassword = "";
                titleView.setText("设置支付密码");
            }

            @Override
            public void onSuccess(String url, BaseResponseData body) {
                progressDialog.dismiss();
                ToastUtils.showSuccess(PayPasswordActivity.this, "支付密码设置成功").show();
                PayPasswordActivity.this.finish();
            }
        });
    }

    public void clearInput() {
        inputPassword = "";
        for (int i = 0; i < 6; i++) {
            digitViews[i].setText("");
        }
    }

    public static class KeyViewHolder {
        public TextView label;
    }
}
