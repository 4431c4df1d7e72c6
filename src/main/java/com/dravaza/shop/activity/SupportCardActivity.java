/*
 * Shows a list of bank cards read from the asset file deposit_card.json. initView attaches a
 * SupportCardAdapter to the cards list and then calls loadCards, which reads the file, turns each
 * array element into a BankCard and refreshes the adapter. The adapter and loadCards work on the
 * same list instance, so loadCards changes what is shown by editing that list in place.
 */
package com.dravaza.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravaza.shop.R;
import com.dravaza.shop.adapter.SupportCardAdapter;
import com.dravaza.shop.base.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class SupportCardActivity extends BaseActivity {
    @BindView(R.id.card_list)
    public RecyclerView cardList;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SupportCardActivity.class);
        context.startActivity(intent);
    }

    public SupportCardAdapter adapter;
    /**
     * Final so the adapter keeps seeing the same list; loadCards replaces its contents, never the
     * reference.
     */
    public final ArrayList<BankCard> cards = new ArrayList<BankCard>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public final void loadCards() {
        String content = readAssetFile("deposit_card.json");
        // An empty read, including one cut short by an IOException, leaves the list unchanged.
        // Building a temporary list first means a parse exception is thrown before cards is
        // cleared.
        if (!TextUtils.isEmpty(content)) {
            JSONArray array = JSON.parseArray(content);
            ArrayList<BankCard> bankCards = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                JSONObject bankCardObject = array.getJSONObject(i);
                // A missing key gives a null field in the card.
                BankCard bankCard = new BankCard(
                        bankCardObject.getString("bankName"),
                        bankCardObject.getString("single"),
                        bankCardObject.getString("singleDay"),
                        bankCardObject.getString("monthly")
                );
                bankCards.add(bankCard);
            }
            cards.clear();
            cards.addAll(bankCards);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Lines are joined without separators, which does not change how JSON parses. On IOException
     * the stack trace is printed and whatever was read so far is returned, possibly an empty
     * string.
     */
    public final String readAssetFile(String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assets = getAssets();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open(fileName), StandardCharsets.UTF_8))) {
            String lineStr;
            while ((lineStr = reader.readLine()) != null) {
                stringBuilder.append(lineStr);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_supportcard;
    }

    /**
     * The adapter must exist before loadCards runs, because loadCards calls notifyDataSetChanged
     * on it.
     */
    public final void initView() {
        cardList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SupportCardAdapter(SupportCardActivity.this, R.layout.item_card, cards);
        cardList.setAdapter(adapter);
        loadCards();
    }

    /**
     * Holds one card's bank name and its single, singleDay and monthly strings exactly as read
     * from the JSON. As an inner class, each instance keeps a reference to its activity.
     */
    public class BankCard {
        public String bankName;
        public String single;
        public String singleDay;
        public String monthly;

        public BankCard(String bankName, String single, String singleDay, String monthly) {
            this.bankName = bankName;
            this.single = single;
            this.singleDay = singleDay;
            this.monthly = monthly;
        }

        public String getBankName() {
            return bankName;
        }

        public String getMonthly() {
            return monthly;
        }

        public String getSingle() {
            return single;
        }

        public String getSingleDay() {
            return singleDay;
        }
    }
}
