/*
 * Manages delivery addresses kept locally through C_addressDao. The list shows every stored
 * address with the default marked, the form below adds a new one, and tapping a row makes it the
 * default. showAddress rebuilds the list field and the adapter together, so a row's position
 * always points at the address it displays. When the page is opened with type "order", choosing a
 * default closes it, and the order page reads the new default in its onResume.
 */
package com.norteren.b2c.tbmine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.norteren.b2c.BaseActivity;
import com.norteren.b2c.R;
import com.norteren.b2c.modle.C_address;
import com.norteren.b2c.modle.C_addressDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址管理：本地保存的收货地址，添加地址，点选一条设为默认地址
 */
public class AddressMgrActivity extends BaseActivity implements View.OnClickListener {

    private String type;//"address"从我的进入；"order"从提交订单进入，选定默认地址后返回

    private ListView lv_address;
    private EditText ed_man, ed_phone, ed_city, ed_address;

    private C_addressDao addressDao;
    /**
     * Replaced on each refresh and must stay in step with the adapter's rows, because the click
     * handler indexes it by row position.
     */
    private List<C_address> list = new ArrayList<C_address>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_addressmgr);

        initTitle();
        tv_title.setText("收货地址");
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(this);

        lv_address = (ListView) findViewById(R.id.lv_address);
        ed_man = (EditText) findViewById(R.id.ed_man);
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        ed_city = (EditText) findViewById(R.id.ed_city);
        ed_address = (EditText) findViewById(R.id.ed_address);
        findViewById(R.id.btn_addAddress).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        type = getIntent().getStringExtra("type");
        addressDao = new C_addressDao(this);
        // Created empty here. showAddress fills it right after it is attached.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        lv_address.setAdapter(adapter);
        showAddress();

        lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tapped address's id to updateStatus. On refresh, the default tag
                // comes from each address's status being "1".
                addressDao.updateStatus(list.get(position).getId());
                showShortToast("已设为默认地址");
                // The constant goes first so that a missing type extra (null) takes the refresh
                // branch instead of throwing.
                if ("order".equals(type)) {
                    finish();
                } else {
                    showAddress();
                }
            }
        });
    }

    private void showAddress() {
        // Re-queries and then clears the adapter before adding, so repeated refreshes do not pile
        // up duplicate rows.
        list = addressDao.Query();
        adapter.clear();
        for (C_address address : list) {
            // Only status "1" gets the tag; any other value shows the row plain.
            String isDefault = "1".equals(address.getStatus()) ? "[默认] " : "";
            adapter.add(isDefault + address.getLock_man() + "  " + address.getLock_phone() + "\n" + address.getCity() + address.getLock_address());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.btn_addAddress:
                C_address address = new C_address();
                address.setLock_man(ed_man.getText().toString());
                address.setLock_phone(ed_phone.getText().toString());
                address.setCity(ed_city.getText().toString());
                address.setLock_address(ed_address.getText().toString());
                // A new address starts as status "0", so it is not the default until the user taps
                // it.
                address.setStatus("0");
                // getText().toString() is never null here, so equals is enough. Text made only of
                // spaces counts as filled in.
                if (address.getLock_man().equals("") || address.getLock_phone().equals("") || address.getCity().equals("") || address.getLock_address().equals("")) {
                    showShortToast("请填写完整的收货信息！");
                } else {
                    addressDao.Insert(address);
                    // The form is cleared only after a successful insert. On the warning path the
                    // typed text stays.
                    ed_man.setText("");
                    ed_phone.setText("");
                    ed_city.setText("");
                    ed_address.setText("");
                    showAddress();
                }
                break;
            default:
                break;
        }
    }
}
