/*
 * Lists the user's saved addresses as plain text rows and offers a name, phone and address form to
 * add a new one. The activity is its own HttpInterface, and onSuccess tells an add reply from a
 * list reply by path. After a successful add it clears the form and fetches the list again, so the
 * rows always come from the server. The empty view shows whenever the adapter holds no rows.
 */
package com.dravaza.shop.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravaza.shop.R;
import com.dravaza.shop.base.BaseActivity;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;
import com.garvetro.marriage.api.URLConstant;

import java.util.ArrayList;

import toast.ToastUtils;

/**
 * The receiving addresses: the saved list and a form to add one.
 */
public class ReceiveAddressActivity extends BaseActivity implements HttpInterface {

    /**
     * Backs the list; it is refilled in place on every list reply.
     */
    private ArrayAdapter<String> adapter;
    private EditText name;
    private EditText phone;
    private EditText address;

    public static void start(Context context, boolean manage) {
        context.startActivity(new Intent(context, ReceiveAddressActivity.class));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_receive_address;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = findViewById(R.id.list);
        list.setEmptyView(findViewById(R.id.empty));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        name = findViewById(R.id.name);
        phone = findViewById(R.id.et_phone);
        address = findViewById(R.id.content);
        findViewById(R.id.add).setOnClickListener(v -> addAddress());
        HttpClient.getUserAddressList(this);
    }

    private void addAddress() {
        String nameText = name.getText().toString().trim();
        String phoneText = phone.getText().toString().trim();
        String addressText = address.getText().toString().trim();
        // All three fields must be non-blank after trimming; otherwise a warning toast is shown
        // and nothing is sent.
        if (TextUtils.isEmpty(nameText) || TextUtils.isEmpty(phoneText) || TextUtils.isEmpty(addressText)) {
            ToastUtils.warning(this, getString(R.string.me_address_incomplete)).show();
            return;
        }
        HttpClient.addUserAddress(nameText, phoneText, addressText, this);
    }

    @Override
    public void onSuccess(String path, BaseResponseData data) {
        // Every path other than URL_ADD_ADDRESS is treated as the list reply.
        if (URLConstant.URL_ADD_ADDRESS.equals(path)) {
            name.setText("");
            phone.setText("");
            address.setText("");
            HttpClient.getUserAddressList(this);
            return;
        }
        // Cleared first, so a refetch replaces the rows instead of appending to them.
        adapter.clear();
        for (JSONObject item : JSON.parseArray(JSON.toJSONString(data.getData()), JSONObject.class)) {
            // Each row is the name and phone separated by two spaces, then the address on a second
            // line; for example, "A  123\nB Street".
            adapter.add(item.getString("name") + "  " + item.getString("phone") + "\n" + item.getString("address"));
        }
    }

    @Override
    public void onFailure(String path, String message, String code) {
        // A failure of either request only shows a toast; the form keeps its text, so the user can
        // retry.
        ToastUtils.error(this, message).show();
    }
}
