/*
 * Shows the personal cards that belong to one enterprise, and opens a card's detail screen when a
 * row is tapped. Setup reads the enterprise id and a pur_id from the launching intent and binds an
 * adapter to an empty list. It posts a request only when the id is non-empty. The reply comes back
 * through dispatchNetResponse under the personal_card_list key and is parsed with Gson. On status
 * "0" it replaces the adapter's list, and that same list backs the item-click lookup.
 */
package com.bm.BusinessCard.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.bm.BusinessCard.R;
import com.bm.BusinessCard.adapter.PersonalCardListAdapter;
import com.bm.BusinessCard.beans.PersonalCardListBean;
import com.bm.BusinessCard.finals.ConstantValues;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;

@InjectLayer(isFull = false, isTitle = false, parent = R.id.ll_body, value = R.layout.activity_personal_card_list)
public class PersonalCardListActivity extends _BaseActivity {
    /**
     * Rows shown by the list. It starts empty and is replaced by the parsed response data, which
     * is also handed to the adapter, so click positions map onto the same rows the user sees.
     */
    private ArrayList<PersonalCardListBean.Data> datalist;
    private String enterpriseId;
    private MyApplication mApp;
    private String msg;
    private PersonalCardListAdapter personalAdapter;
    private PersonalCardListBean personalBean;
    private String personalId;
    private String pur_id;
    private String status;
    @InjectAll
    Views v;

    class Views {
        @InjectBinder(listeners = {OnItemClick.class}, method = "lvItemClick")
        ListView lv_personal_list;
    }

    @InjectInit
    private void init() {
        this.activityManager.putActivity(PersonalCardListActivity.class.getSimpleName(), this);
        setTitleText(getText(R.string.personal_card_list).toString());
        setTitleLeft(R.drawable.title_back2);
        hintTitleRight();
        this.mApp = (MyApplication) getApplication();
        this.datalist = new ArrayList<>();
        this.enterpriseId = getIntent().getStringExtra("id");
        this.pur_id = getIntent().getStringExtra("pur_id");
        this.personalAdapter = new PersonalCardListAdapter(this.mContext, this.mApp, this.datalist);
        this.v.lv_personal_list.setAdapter(this.personalAdapter);
        // No request is made when the intent carries no id or an empty one, so the list stays
        // empty.
        if (this.enterpriseId != null && !"".equals(this.enterpriseId)) {
            loadPersonalCardList(this.enterpriseId);
        }
    }

    private void lvItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes datalist, which lines up with the adapter because both refer to the
        // same list after each load. The row's pur_id is passed on under the personal_id extra.
        this.personalId = this.datalist.get(position).getPur_id();
        Intent personalDetailIntent = new Intent(this.mContext, PersonalCardDetailActivity.class);
        personalDetailIntent.putExtra("personal_id", this.personalId);
        startActivity(personalDetailIntent);
    }

    private void loadPersonalCardList(String businessId) {
        showProgess();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("businessId", businessId);
        // The third argument is the key that dispatchNetResponse switches on to route this reply
        // back here.
        ajaxPostRequest("personalcard/getBusinessToPersonal_app.do", params, ConstantValues.personal_card_list);
    }

    @Override
    protected void dispatchNetResponse(int key, String result) {
        super.dispatchNetResponse(key, result);
        switch (key) {
            case ConstantValues.personal_card_list:
                Log.i("rawjson", "个人列表的son为" + result);
                stopProgess();
                Gson personalGson = new Gson();
                try {
                    this.personalBean = personalGson.fromJson(result, PersonalCardListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If parsing throws and no earlier load set personalBean, it stays null and
                // control falls through to the generic network-failure toast. A parsed reply with
                // a non-"0" status shows the server's message instead.
                if (this.personalBean != null) {
                    this.status = this.personalBean.getStatus();
                    this.msg = this.personalBean.getMsg();
                    this.datalist = this.personalBean.getData();
                    if ("0".equals(this.status)) {
                        this.personalAdapter.list = this.datalist;
                        this.personalAdapter.notifyDataSetChanged();
                        break;
                    } else {
                        Toast.makeText(this.mContext, this.msg, Toast.LENGTH_LONG).show();
                        break;
                    }
                }
                Toast.makeText(this.mContext, R.string.net_access_failure, Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    /**
     * Page start here pairs with page end in onPause, so each visit to this screen is timed as one
     * page view.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PersonalCardListActivity");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PersonalCardListActivity");
        MobclickAgent.onPause(this);
    }
}
