/*
 * Lets the user search goods by keyword and keeps past keywords in a local history store, shown in
 * a list under the search box. Running a search stores the keyword if it is not already stored,
 * then requests the first ten matches for the user's area. processSuccessResult swaps the history
 * panel for the result list and builds a fresh adapter for each response. Tapping a history row
 * fills the box and triggers the search button, tapping a result opens the detail screen, and the
 * delete icon wipes the whole history. The box can be prefilled from a result extra at launch or
 * on a successful activity result.
 */
package com.norteren.b2c.tbhome;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norteren.b2c.BaseActivity;
import com.norteren.b2c.R;
import com.norteren.b2c.adapter.SearchAutoAdapter;
import com.norteren.b2c.adapter.SearchGoodsAdapter;
import com.norteren.b2c.modle.Goods;
import com.norteren.b2c.modle.SearchAutoData;
import com.norteren.b2c.modle.SearchHistoryDao;
import com.norteren.b2c.units.CommonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页搜索框的搜索和点击之后的异步加载
 *
 */

public class HomeSearchActivity extends BaseActivity implements OnClickListener {
    public static final String SEARCH_HISTORY = "search_history";

    private ListView mAutoListView;
    private EditText mAutoEdit;
    private TextView mSearchButtoon;

    private SearchAutoAdapter mSearchAutoAdapter;
    private SearchGoodsAdapter mSearchGoodsAdapter;
    private List<SearchAutoData> list_history;
    /**
     * Replaced, not appended to, by each successful search response.
     */
    private List<Goods> list = new ArrayList<Goods>();
    private ListView goods_search;
    private RelativeLayout auto_ly;
    private LayoutInflater inflater;
    private ImageView dele_img;

    private SharedPreferences preferences;
    private Editor editor;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_home_search);
        inflater = LayoutInflater.from(this);
        initTitle();
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        tv_title.setText("商品搜索");
        mAutoEdit = (EditText) findViewById(R.id.auto_edit);
        goods_search = (ListView) findViewById(R.id.goods_search);
        mAutoListView = (ListView) findViewById(R.id.auto_listview);
        mSearchButtoon = (TextView) findViewById(R.id.search_button);
        mSearchButtoon.setOnClickListener(this);
        dele_img = (ImageView) findViewById(R.id.dele_img);
        dele_img.setOnClickListener(this);

        auto_ly = (RelativeLayout) findViewById(R.id.auto_ly);
        Intent intent = getIntent();
        String result = intent.getStringExtra("result");
        // Only prefills the box; no search is sent until the button is pressed.
        mAutoEdit.setText(result);
        preferences = getSharedPreferences("kuaixiaolian", MODE_PRIVATE);
        editor = preferences.edit();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        SearchHistoryDao historyDao = new SearchHistoryDao(HomeSearchActivity.this);
        list_history = historyDao.Query();
        // The delete icon is shown only when there is history to delete.
        if (list_history.isEmpty()) {
            dele_img.setVisibility(View.GONE);
        } else {
            dele_img.setVisibility(View.VISIBLE);
        }

        mSearchAutoAdapter = new SearchAutoAdapter(HomeSearchActivity.this, list_history);
        // Hands this activity to the history adapter through setadd; the auto_add branch of
        // onClick expects the clicked view to carry a SearchAutoData as its tag.
        mSearchAutoAdapter.setadd(this);
        mAutoListView.setAdapter(mSearchAutoAdapter);
        mAutoListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchAutoData data = (SearchAutoData) mSearchAutoAdapter.getItem(position);
                mAutoEdit.setText(data.getHistory());
                // performClick runs the search_button branch of onClick with the history text now
                // in the box, so the keyword goes through the same blank check and history lookup
                // as a typed one.
                mSearchButtoon.performClick();
                Map<String, String> map = new HashMap<String, String>();
                map.put("areaId", preferences.getString("userAreaId", ""));
                map.put("keyWords", data.getHistory());
                map.put("number", "10");
                map.put("pager", "0");
                getServer("http://shop.example/ashx/goodsSearch.ashx", map, "get");

            }
        });

        mAutoEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        /**
         * 商品搜索条目的点击事件
         */
        goods_search.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(HomeSearchActivity.this, GoodsDetailActivity.class);
                Goods goods = new Goods();
                // Rows are read from the adapter built by the latest search response.
                goods = (Goods) mSearchGoodsAdapter.getItem(position);

                i.putExtra("goodsId", goods.getGoodsId());
                i.putExtra("shopId", goods.getGoodsSMID());
                startActivity(i);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_button:

                String keyWords = mAutoEdit.getText().toString();

                // A blank term only shows a toast; it is not stored and no request is sent.
                if (keyWords.equals("")) {
                    showShortToast("输入内容不能为空");
                } else {
                    // 添加到数据库列表里存储
                    SearchHistoryDao historyDao = new SearchHistoryDao(HomeSearchActivity.this);
                    SearchAutoData Data = new SearchAutoData();
                    Data.setHistory(keyWords);
                    // History is checked by keyword, so each term is inserted at most once;
                    // searching a term that is already stored only sends the request.
                    int count = (int) historyDao.getCount(keyWords);
                    if (count == 0) {
                        historyDao.Insert(Data);
                    }

                    // Every search asks for offset 0 with a page size of 10; this screen never
                    // requests a further page.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("areaId", preferences.getString("userAreaId", ""));
                    map.put("keyWords", keyWords);
                    map.put("number", "10");
                    map.put("pager", "0");
                    getServer("http://shop.example/ashx/goodsSearch.ashx", map, "get");

                }

                break;

            case R.id.iv_left:
                finish();
                break;

            case R.id.dele_img:
                SearchHistoryDao historyDao1 = new SearchHistoryDao(HomeSearchActivity.this);
                // Removes all stored history, then clears the in-memory list and sets the same
                // adapter again so the history list is redrawn empty.
                historyDao1.Delete();
                dele_img.setVisibility(View.GONE);
                list_history.clear();
                mAutoListView.setAdapter(mSearchAutoAdapter);
                break;
            case R.id.auto_add:
                // Copies the tagged history entry into the box without starting a search.
                SearchAutoData data = (SearchAutoData) v.getTag();
                mAutoEdit.setText(data.getHistory());

                break;
        }
    }

    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        JSONObject object = CommonTool.parseFromJson(res);
        String isSuccess = CommonTool.getJsonString(object, "isSuccess");
        String msg = CommonTool.getJsonString(object, "Msg");

        if (isSuccess.equals("true")) {
            list = Goods.getList(CommonTool.getJsonString(object, "listStr"));
            // On an empty result only a toast is shown; the history panel and any earlier results
            // stay as they were.
            if (list.isEmpty()) {
                showShortToast("暂无数据");
            } else {
                mSearchGoodsAdapter = new SearchGoodsAdapter(inflater, list);
                goods_search.setAdapter(mSearchGoodsAdapter);
                // Hides the history panel and shows the result list in its place.
                auto_ly.setVisibility(View.GONE);
                goods_search.setVisibility(View.VISIBLE);
                mSearchGoodsAdapter.notifyDataSetChanged();
            }

        } else {
            this.showShortToast(msg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply fills the box, from its result extra; any request code is
        // accepted and no search is started.
        if (resultCode == RESULT_OK) {

            mAutoEdit.setText(data.getExtras().getString("result"));
        }
    }

}
