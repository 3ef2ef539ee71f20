/*
 * Shows the shop's first-level categories in a list, and the content for the chosen one in a
 * CateFragment placed in fragment_container. initData sends a get request for the category list.
 * processSuccessResult parses the JSON reply, binds the categories to a CateAdapter and replaces
 * the container with a fragment whose PTAG argument is the selected category's id. Tapping a
 * category stores its index in the static mPosition and replaces the fragment again. The search
 * box and scan icon open HomeSearchActivity and CaptureActivity.
 */
package com.norteren.b2c.tbcate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.norteren.b2c.BaseActivity;
import com.norteren.b2c.R;
import com.norteren.b2c.adapter.CateAdapter;
import com.norteren.b2c.modle.GoodsCate;
import com.norteren.b2c.tbhome.HomeSearchActivity;
import com.norteren.b2c.units.CommonTool;
import com.zxing.activity.CaptureActivity;

import java.util.List;

import org.json.JSONObject;

public class CateActivity extends BaseActivity implements View.OnClickListener{

	//标题栏搜索框
	private RelativeLayout cate_search_ed;
	
	//分类列表
	private ListView listView;
	
	//当前选中的一级分类
	public static int mPosition=0;
	
	//适配器
	private CateAdapter adapter;
	
	private CateFragment myFragment;
	
	//扫码
	private ImageView cate_saoma;
	
	//分类数据集
	private List<GoodsCate> list;
	
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.tab_cate_activity);
		
		//标题栏初始化
		initTitle();
		
		//标题栏搜索框
		cate_search_ed=(RelativeLayout)findViewById(R.id.cate_search_ed);
		cate_search_ed.setOnClickListener(this);
		
		//分类列表
		listView=(ListView)findViewById(R.id.listview);
		
		//扫码
		cate_saoma=(ImageView)findViewById(R.id.cate_saoma);
		cate_saoma.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		
		//获取分类列表
		String url="http://shop.example/ashx/B2C_Type.ashx";
		// The list view has no adapter until processSuccessResult binds one, so item clicks can
		// only arrive after list and adapter are set.
		getServer(url, null, "get");
		
		//一级分类监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Index of the tapped row: the third category gives 2, which also picks
				// list.get(2).getCateId() as the fragment argument below.
				mPosition = position;
				adapter.notifyDataSetChanged();		//改变适配器
				FragmentTransaction ft;
				for(int i=0;i<list.size();i++){
					myFragment = new CateFragment();
					FragmentManager fm = getSupportFragmentManager();  
			        ft = fm.beginTransaction(); 
					ft.replace(R.id.fragment_container, myFragment);				
					Bundle bun1=new Bundle(); 								// 这是将要传递的值  
					bun1.putString(CateFragment.PTAG, list.get(position).getCateId()); 	// 将value添加到bun容器中
					myFragment.setArguments(bun1); 							//将值传递给当前类CateFragment
					// 提交 
			        ft.commit(); 
				}
			}
		});
		
	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		FragmentTransaction ft;
		JSONObject object = CommonTool.parseFromJson(res);
		String isSuccess = CommonTool.getJsonString(object, "isSuccess");
		String msg = CommonTool.getJsonString(object, "Msg");
		// Only the exact string "true" counts as success; any other value shows the reply's Msg
		// text instead.
		if (isSuccess.equals("true")) {
			String datalist=CommonTool.getJsonString(object, "B2C_Type");
			// The whole category list is replaced on every successful reply, and a new adapter is
			// built over it below.
			list=GoodsCate.getList(datalist);
			if(!list.isEmpty()){
				
				//加载适配器
				adapter=new CateAdapter(this, list);
				listView.setAdapter(adapter);
				
				//准备加载fragment
				myFragment = new CateFragment();
				// mPosition starts at 0, so the first load shows the first category. A later
				// instance reopens the last one picked, or the first when it has fewer categories.
				if (mPosition >= list.size()) {
					mPosition = 0;
				}
				FragmentManager fm = getSupportFragmentManager();  
		        ft = fm.beginTransaction(); 
				// replace removes whatever fragment the container holds, so repeated replies or
				// taps leave one CateFragment showing.
				ft.replace(R.id.fragment_container, myFragment);
				// 这是将要传递的值  
				Bundle bun1=new Bundle(); 
				// 将value添加到bun容器中
				bun1.putString(CateFragment.PTAG, list.get(mPosition).getCateId()); 
				//将值传递给当前类CateFragment
				myFragment.setArguments(bun1);
				// 提交 
		        ft.commit(); 
			} else {
				showShortToast("暂无数据");
			}
		} else {
			showShortToast(msg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		//标题栏搜索框点击
		case R.id.cate_search_ed:
			// 先启动 HomeSearchActivity 界面
			Intent intent = new Intent(this,HomeSearchActivity.class);
			startActivity(intent);
			break;
			
		//扫码
		case R.id.cate_saoma:
			//跳转到扫码
			intent = new Intent(this, CaptureActivity.class);
			intent.putExtra("type_saomiao", "type2");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
