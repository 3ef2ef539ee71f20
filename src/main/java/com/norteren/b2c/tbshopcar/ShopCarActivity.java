/*
 * Shows the user's shopping cart as an expandable list with shops as groups and their goods as
 * children, kept in two local tables through the two DAOs. A cart reply from the server is written
 * into the tables by getGoodsList. initListView then rebuilds parentList, childList and the
 * adapter from those tables. Each onClick branch changes the in-memory row and its table row
 * together, then getTotalMoney and getShopMoney recompute the sums. The shared field method names
 * the pending request and processSuccessResult picks its branch from it, so every getServer call
 * here sets method first.
 */
package com.norteren.b2c.tbshopcar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drayge.widgets.SwipeRefreshLayout;
import com.norteren.b2c.BaseActivity;
import com.norteren.b2c.R;
import com.norteren.b2c.adapter.SaleCarTestAdapter;
import com.norteren.b2c.app.MyApplication;
import com.norteren.b2c.modle.SaleCar_goodsList;
import com.norteren.b2c.modle.SaleCar_goodsListDao;
import com.norteren.b2c.modle.SaleCar_shopName;
import com.norteren.b2c.modle.SaleCar_shopNameDao;
import com.norteren.b2c.tbhome.GoodsDetailActivity;
import com.norteren.b2c.tbhome.ShopDetailActivity;
import com.norteren.b2c.units.CommonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @ClassName ShopCarActivity
 *@包名 com.norteren.b2c.tbshopcar
 *@描述：   购物车
 */
@SuppressLint("ResourceAsColor") public class ShopCarActivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,SwipeRefreshLayout.OnLoadListener{
	private ExpandableListView lv_salecar;
	private LinearLayout sc_liear_money;
	private FrameLayout sc_frame_delete,shop_framejiesuan;
	private FrameLayout sc_frame_jiesuan;
	private SwipeRefreshLayout refreshLayout;
	private LinearLayout sc_allcheck;
	private ImageView sc_allcheck_img;
	private Handler MyHandler;
	
	private TextView sc_lijianMoney,sc_payMoney,sc_totalMoney;
	/**
	 * Mirrors the select-all image: true after everything was checked, false after any uncheck;
	 * the sc_allcheck click reads it to choose between checking and unchecking all.
	 */
	private boolean all_status=false;
	private SaleCarTestAdapter MyAdapter;
	
	/**
	 * Group i of the list is parentList.get(i) and its goods are childList.get(i); both are
	 * replaced together in initListView.
	 */
	private List<SaleCar_shopName> parentList;
	private List<List<SaleCar_goodsList>> childList;
	private SaleCar_goodsListDao dao;
	/**
	 * Group and child index of the row whose count popup is open; showWindow and the pop_positive
	 * branch both read it.
	 */
	private List<Integer> positionList;
	private SaleCar_shopNameDao shopNameDao;
	private PopupWindow ppw;
	private EditText ed_ppw;
	private Button btn_positive,btn_negative;
	private View popView;
	/**
	 * Last shop and goods opened, passed as extras to the detail screens.
	 */
	private String shopId,prodId;
	/**
	 * True while edit mode shows the delete button in place of the checkout button and money bar.
	 */
	private boolean isShow=false;
	
	private int shujuLong;
	/**
	 * The list containers start empty. The adapter is built in initListView on each resume and
	 * again on each cart reply.
	 */
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.tab_shopcar_activity);
		initTitle();
		// Used by onRefresh to stop the pull-down spinner after a delay.
		MyHandler=new Handler();
		iv_left.setVisibility(View.GONE);
		tv_title.setText("购物车");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("编  辑");
		tv_right.setPadding(5, 5, 5, 5);
		tv_right.setBackgroundResource(R.drawable.kaidan_bg);
		tv_right.setOnClickListener(this);
		
		lv_salecar = (ExpandableListView) findViewById(R.id.ex_salecar_list);
		lv_salecar.setGroupIndicator(null);
		sc_liear_money=(LinearLayout)findViewById(R.id.sc_liear_money);
		sc_allcheck=(LinearLayout)findViewById(R.id.sc_allcheck);
		sc_frame_delete=(FrameLayout)findViewById(R.id.sc_frame_delete);
		sc_frame_jiesuan=(FrameLayout)findViewById(R.id.sc_frame_jiesuan);
		shop_framejiesuan=(FrameLayout)findViewById(R.id.shop_framejiesuan);
		
		sc_frame_jiesuan.setOnClickListener(this);
		sc_frame_delete.setOnClickListener(this);
		
		sc_allcheck.setOnClickListener(this);
		sc_lijianMoney=(TextView)findViewById(R.id.sc_lijianMoney);
		sc_payMoney=(TextView)findViewById(R.id.sc_payMoney);
		sc_totalMoney=(TextView)findViewById(R.id.sc_totalMoney);
		sc_allcheck_img=(ImageView)findViewById(R.id.sc_allcheck_img);
		// Inflated once here; showWindow reuses this view for every count popup.
		popView=View.inflate(ShopCarActivity.this, R.layout.popupwindow, null);
		refreshLayout=(SwipeRefreshLayout)findViewById(R.id.sc_contain);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadListener(this);
		dao=new SaleCar_goodsListDao(ShopCarActivity.this);
		shopNameDao=new SaleCar_shopNameDao(ShopCarActivity.this);
		parentList=new ArrayList<SaleCar_shopName>();
		childList=new ArrayList<List<SaleCar_goodsList>>();
	}

	@Override
	protected void initData() {
		super.initData();
		// Routes the reply to the cart branch of processSuccessResult.
		method="shopcar";
		getServer("http://shop.example/ashx/userCar.ashx", null, "upload");

	}

	/**
	 * Views on goods rows carry a two-element List<Integer> tag: group index, then child index.
	 * Views on shop headers carry a single Integer group index, gift rows the id of their goods.
	 */
	@Override
	public void onClick(View v) {
		
		Object tag=v.getTag();
		switch (v.getId()) {
		case R.id.sc_goodchoose:
			if(tag!=null){
				List<Integer> position=(List<Integer>) tag;
				//商品选中
				String status=childList.get(position.get(0)).get(position.get(1)).getSc_isChoose();
				int id=childList.get(position.get(0)).get(position.get(1)).getId();
				String shopId=childList.get(position.get(0)).get(position.get(1)).getSc_shopId();
					if(status.equals("true")){
						childList.get(position.get(0)).get(position.get(1)).setSc_isChoose("false");
						dao.updateChoose(id, "false");
						all_status=false;	//不为全选,标志自变
						sc_allcheck_img.setBackgroundResource(R.drawable.nocheck);
					}else if(status.equals("false")){
						childList.get(position.get(0)).get(position.get(1)).setSc_isChoose("true");
						dao.updateChoose(id, "true");
					}
				
				// The shop's flag follows the table: checked only when all its goods are chosen.
				// With 3 goods, 3 chosen sets "true" and 2 chosen sets "false".
				int trueShopCount=(int) dao.getTrueCountByShopId(shopId);
				if(childList.get(position.get(0)).size()==trueShopCount){
					parentList.get(position.get(0)).setSn_check("true");
					shopNameDao.updateChoose(parentList.get(position.get(0)).getId(),"true");
				}else
				{
					parentList.get(position.get(0)).setSn_check("false");
					shopNameDao.updateChoose(parentList.get(position.get(0)).getId(),"false");
				}
				// This only sets select-all; clearing it happens above when a goods is unchecked.
				int allCount=(int) dao.getCount();
				int trueCount=(int) dao.getTrueCount();
				if(trueCount==allCount){
					for (int i = 0; i < parentList.size(); i++) {
						parentList.get(i).setSn_check("true");
					}
					sc_allcheck_img.setBackgroundResource(R.drawable.check);
					all_status=true;
				}
				MyAdapter.notifyDataSetChanged();
			}
			// The totals are refreshed even when the view had no tag.
			getTotalMoney();
			getShopMoney();
			break;
		case R.id.sc_shopgoods_layout:
			if(tag!=null){
				List<Integer> position=(List<Integer>) tag;
				this.shopId=childList.get(position.get(0)).get(position.get(1)).getSc_shopId();
				prodId=childList.get(position.get(0)).get(position.get(1)).getSc_prodId();
				Intent i1=new Intent(ShopCarActivity.this,GoodsDetailActivity.class);
				i1.putExtra("goodsId", prodId);
				i1.putExtra("shopId", this.shopId);
				startActivity(i1);
			}
			break;
		case R.id.sc_cut_linear:
			if(tag!=null){
				List<Integer> position=(List<Integer>) tag;
				int count=childList.get(position.get(0)).get(position.get(1)).getProdCount();
				int id=childList.get(position.get(0)).get(position.get(1)).getId();
				// The count never drops below 1: a count of 1 becomes 0 and is put back to 1.
				count--;
				if(count<1){
					count=1;
				}
				childList.get(position.get(0)).get(position.get(1)).setProdCount(count);
				dao.updateProdCount(id,count);
				MyAdapter.notifyDataSetChanged();
			}
			getTotalMoney();
			getShopMoney();
			break;
		case R.id.item_sc_goodsCount:
			//数字输入框弹出pop
			if(tag!=null){
				// Kept in a field so the popup's confirm knows which row to write to.
				positionList=(List<Integer>) tag;
				showWindow();
			}
			break;
		case R.id.sc_add_linear:
			if(tag!=null){
				List<Integer> position=(List<Integer>) tag;
				int count=childList.get(position.get(0)).get(position.get(1)).getProdCount();
				int id=childList.get(position.get(0)).get(position.get(1)).getId();
				// No stock limit applies here; only the popup's confirm compares the count with
				// sc_prodStore.
				count++;
				childList.get(position.get(0)).get(position.get(1)).setProdCount(count);
				dao.updateProdCount(id, count);
				MyAdapter.notifyDataSetChanged();
			}
			getTotalMoney();
			getShopMoney();
			break;
		case R.id.sc_shopinfo:
			// Shop header views carry a bare Integer tag, unlike the two-element tag on goods
			// rows.
			if(tag!=null&&tag instanceof Integer){
				int postition=(Integer) tag;
				this.shopId=parentList.get(postition).getSn_shopId();
				Intent i3=new Intent(ShopCarActivity.this,ShopDetailActivity.class);
				i3.putExtra("shopId", this.shopId);
				startActivity(i3);
			}
			break;
			
		case R.id.item_sc_shopchoose:
			if(tag!=null&&tag instanceof Integer){
				int position=(Integer) tag;
				//得到对应店铺的bean
				String shopId=parentList.get(position).getSn_shopId();
				String parentStatus=parentList.get(position).getSn_check();
				//得到该对象的状态后更改为选中/未选中
				if(parentStatus.equals("true")){
					parentList.get(position).setSn_check("false");
					shopNameDao.updateChoose(parentList.get(position).getId(), "false");
					//对有关联的产品状态进行修改
					for (int i = 0; i < childList.get(position).size(); i++) {
						if(childList.get(position).get(i).getSc_shopId().equals(shopId)){
							childList.get(position).get(i).setSc_isChoose("false");
							dao.updateChooseByShopId(Integer.valueOf(shopId), "false");
						}
					}
					// Unchecking any shop clears select-all.
					all_status=false;
					sc_allcheck_img.setBackgroundResource(R.drawable.nocheck);
				}else if(parentStatus.equals("false")){
					parentList.get(position).setSn_check("true");
					shopNameDao.updateChoose(parentList.get(position).getId(), "true");
					//对有关联的产品状态进行修改
					for (int i = 0; i < childList.get(position).size(); i++) {
						if(childList.get(position).get(i).getSc_shopId().equals(shopId)){
							childList.get(position).get(i).setSc_isChoose("true");
							dao.updateChooseByShopId(Integer.valueOf(shopId), "true");
						}
					}
					// Select-all turns on only when the table's count of checked shops equals the
					// number of groups shown.
					int shopTrue=(int) shopNameDao.getTrueCount();
					if(parentList.size()==shopTrue){
						all_status=true;
						sc_allcheck_img.setBackgroundResource(R.drawable.check);
					}
				}
			}
			MyAdapter.notifyDataSetChanged();
			getTotalMoney();
			getShopMoney();
			break;
		case R.id.item_sc_Zp_relative:
		{
			Intent i=new Intent(ShopCarActivity.this,GoodsDetailActivity.class);
			// On gift rows the tag is the goods id string, sent as the "prodId" extra.
			i.putExtra("prodId", (String) tag);
			startActivity(i);
			break;
		}
		case R.id.pop_positive:
			//确认按钮
			String s=ed_ppw.getText().toString().trim();
			// Empty input counts as 0 and fails the check. A count is kept only when it is from 1
			// to the stock: with stock "5", "3" is stored, while "0" or "7" shows the toast and
			// leaves the count as it was.
			int inputCount=s.equals("")?0:Integer.valueOf(s);
			int stockCount=Integer.valueOf(childList.get(positionList.get(0)).get(positionList.get(1)).getSc_prodStore());
			int id=childList.get(positionList.get(0)).get(positionList.get(1)).getId();
			if(!s.equals("")&&inputCount!=0&&inputCount<=stockCount){
				childList.get(positionList.get(0)).get(positionList.get(1)).setProdCount(inputCount);
				dao.updateProdCount(id, inputCount);
			}else{
				showShortToast("已经没有那么多库存了，请重新输入");
			}
			MyAdapter.notifyDataSetChanged();
			getTotalMoney();
			getShopMoney();
			// The popup closes and the field is cleared on both outcomes; showWindow refills it
			// from the row next time.
			ppw.dismiss();
			ed_ppw.setText("");
			break;
		case R.id.pop_nagitive:
			//取消按钮
			ppw.dismiss();
			ed_ppw.setText("");
			break;
		case R.id.sc_allcheck:
			// all_status picks the direction: true unchecks every shop and goods, false checks
			// them all, each in memory and in the tables.
			if(all_status){
				sc_allcheck_img.setBackgroundResource(R.drawable.nocheck);
				for (int i = 0; i < parentList.size(); i++) {
					parentList.get(i).setSn_check("false");
					String shopId=parentList.get(i).getSn_shopId();
					shopNameDao.updateChoose(parentList.get(i).getId(), "false");
					for (int j = 0; j < childList.get(i).size(); j++) {
						childList.get(i).get(j).setSc_isChoose("false");
						dao.updateChooseByShopId(Integer.valueOf(shopId), "false");
					}
				}
				MyAdapter.notifyDataSetChanged();
				getTotalMoney();
				getShopMoney();
				all_status=false;
			}else {
				sc_allcheck_img.setBackgroundResource(R.drawable.check);
				for (int i = 0; i < parentList.size(); i++) {
					parentList.get(i).setSn_check("true");
					String shopId=parentList.get(i).getSn_shopId();
					shopNameDao.updateChoose(parentList.get(i).getId(), "true");
					for (int j = 0; j < childList.get(i).size(); j++) {
						childList.get(i).get(j).setSc_isChoose("true");
						dao.updateChooseByShopId(Integer.valueOf(shopId), "true");
					}
				}
				MyAdapter.notifyDataSetChanged();
				getTotalMoney();
				getShopMoney();
				all_status=true;
			}
			break;
		case R.id.sc_frame_jiesuan:
			//结算
			String total=sc_payMoney.getText().toString();
			// The payable figure is the text getTotalMoney wrote to sc_payMoney, so only a
			// positive total is posted. Chosen goods are read back from the table and serialized,
			// and method "mail" sends the reply to the order screen.
			if(Double.parseDouble(total)>0){
				SaleCar_goodsListDao goodsDao=new SaleCar_goodsListDao(ShopCarActivity.this);
				List<SaleCar_goodsList> selectGoods=goodsDao.QueryIsChoose("true");
				String goodsStr=SaleCar_goodsList.getprodStr(selectGoods);
				Map<String, String> map1=new HashMap<String, String>();
				map1.put("totalMoney", total);
				map1.put("goodsList", goodsStr);
				method="mail";
				getServer("http://shop.example/ashx/sjShoppingCart.ashx", map1, "upload");
			}else{
				showShortToast("请选择商品在结算");
			}
			break;
		case R.id.sc_frame_delete:
			//删除
			List<SaleCar_goodsList> sqlDelech=new ArrayList<SaleCar_goodsList>();
			// Rows from QueryCid supply the carid string sent to the server.
			List<SaleCar_goodsList> saleCid=dao.QueryCid();
			if(!saleCid.isEmpty()||saleCid.size()>0){
				Map<String, String> map=new HashMap<String, String>();
				map.put("carid", SaleCar_goodsList.getCidStr(saleCid));
				method="delete";
				getServer("http://shop.example/ashx/dedelCarGoods.ashx", map, "upload");
				//从列表中移除选中的商品和店铺
				int parentLong=parentList.size();
				for (int i = 0; i < parentLong; i++) {
					
					for (int j = 0; j < childList.get(i).size(); j++) {
						
						if(childList.get(i).get(j).getSc_isChoose().equals("true")){
							childList.get(i).remove(j);
							shujuLong--;
							j--;
							MyAdapter.notifyDataSetChanged();
						}
					}
					if(parentList.get(i).getSn_check().equals("true")){
						parentList.remove(i);
						childList.remove(i);
						parentLong--;
						i--;
						MyAdapter.notifyDataSetChanged();
					}
				}
				
				// The count comes from the table, which this branch leaves unchanged; the reply to
				// the delete fetches the cart again.
				int allCount=(int) dao.getCount();//总条数
				if(allCount==0){
					shop_framejiesuan.setVisibility(View.GONE);
				}else{
					sc_payMoney.setText("0.00");
				}
				all_status=false;
				sc_allcheck_img.setBackgroundResource(R.drawable.nocheck);
				
			}else{
				showShortToast("您还没有选择商品");
			}
			
			break;
		case R.id.tv_right:
			//编辑
			if(!isShow){
			sc_frame_delete.setVisibility(View.VISIBLE);
			sc_frame_jiesuan.setVisibility(View.GONE);
			sc_liear_money.setVisibility(View.GONE);
			tv_right.setText("完  成");
			isShow=true;
			}else{
			sc_frame_delete.setVisibility(View.GONE);
			sc_frame_jiesuan.setVisibility(View.VISIBLE);
			sc_liear_money.setVisibility(View.VISIBLE);
			tv_right.setText("编  辑");
			isShow=false;
			}
			break;
		default:
			break;
		}
	}
	/*
	 *计算店铺总金额 
	 */
	public void getShopMoney(){
		// shopList and childList are read with the same index i, so the shops in the table must be
		// in the same order as the groups built in initListView. The sum is written once per shop,
		// 0 when none is chosen. For example, 2 × "5.00" and 1 × "3.00" write 13.0.
		double shopMoney=0;
		List<SaleCar_shopName> shopList=shopNameDao.QueryList(MyApplication.getInstance().getUserId_2());
		for (int i = 0; i < shopList.size(); i++) {
			shopMoney=0;
			// Stores the number of chosen goods per shop, as a string, next to the shop's total.
			long chooseCount=dao.getTrueCountByShopId(shopList.get(i).getSn_shopId());//当前店铺选中商品的数量
			shopNameDao.updateMyShop(shopList.get(i).getId(), String.valueOf(chooseCount));
			for (int j = 0; j < childList.get(i).size(); j++) {
				if(childList.get(i).get(j).getSc_isChoose().equals("true")){
					String price=childList.get(i).get(j).getSc_prodPrice();
					double money=childList.get(i).get(j).getProdCount()*Double.parseDouble(price);
					shopMoney+=money;
				} 
			}
			shopNameDao.updateShopMoney(shopList.get(i).getId(), String.valueOf(shopMoney));
		}
	}
	/*
	 * 计算总金额
	 */
	public void getTotalMoney(){
		// Sums count × price over chosen rows read from the table rather than childList. For
		// example, 2 × "4.50" plus 1 × "1.00" gives 10.0. The formatFloat result goes to
		// sc_totalMoney and must parse as a double for sc_payMoney.
		double money=0;
		List<Double> moneyList=new ArrayList<Double>();
		List<SaleCar_goodsList> list=dao.QueryList(MyApplication.getInstance().getUserId_2());
			for (int i = 0; i < list.size(); i++) {
				if(list.get(i).getSc_isChoose().equals("true")){
					// The product is also kept on the row object through setTotalMoney.
					double total=list.get(i).getProdCount()*Double.valueOf(list.get(i).getSc_prodPrice());
					list.get(i).setTotalMoney(total);
					moneyList.add(list.get(i).getTotalMoney());
				}
				
			}
			for (int i = 0; i < moneyList.size(); i++) {
				money+=moneyList.get(i);
			}
			
			String res=CommonTool.formatFloat(money);
		sc_totalMoney.setText(res);
		double totalMoney=Double.parseDouble(res);
		sc_payMoney.setText(String.valueOf(totalMoney));
	}
	/*
	 * ListView数据
	 */
	public void initListView(){	
			// Both lists are read back from the tables; dao.childList builds one goods list per
			// shop in parentList order.
			parentList=shopNameDao.QueryList(MyApplication.getInstance().getUserId_2());
			childList=new ArrayList<List<SaleCar_goodsList>>();
			childList=dao.childList(parentList);
			MyAdapter=new SaleCarTestAdapter(ShopCarActivity.this, parentList, childList);
			lv_salecar.setAdapter(MyAdapter);
			//去掉手指点击状态
			lv_salecar.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
		        @Override
		        public boolean onGroupClick(ExpandableListView parent, View v,
		                                    int groupPosition, long id) {
		            //This is non-clickable
		            return true; 
		        }
		    });
			//默认展开exlist
			for (int i = 0; i < MyAdapter.getGroupCount(); i++) {
				lv_salecar.expandGroup(i);
			}
			// The activity is the listener for the adapter's row views, so their ids and tags
			// arrive in onClick.
			MyAdapter.setAddNum(ShopCarActivity.this);
			MyAdapter.setCutNum(ShopCarActivity.this);
			MyAdapter.setCheckNum(ShopCarActivity.this);
			MyAdapter.setGoodsClick(ShopCarActivity.this);
			MyAdapter.setShopCheck(ShopCarActivity.this);
			MyAdapter.setShopInfo(ShopCarActivity.this);
			MyAdapter.setPopClick(ShopCarActivity.this);	//编辑状态pop弹出

	}
	
	public void getGoodsList(List<SaleCar_shopName> shopList){
		// The stored shops and goods are read only to decide whether the tables need emptying
		// before the new rows go in.
		List<SaleCar_shopName> shopName=shopNameDao.QueryList(MyApplication.getInstance().getUserId_2());
		
		List<SaleCar_goodsList> sqlList=dao.QueryList(MyApplication.getInstance().getUserId_2());
		if(!sqlList.isEmpty()){
			dao.Delete();
		}else if(sqlList.size()>0){
			dao.Delete();
		}
		if(!shopName.isEmpty()){
			shopNameDao.Delete();
		}else{
			if(shopName.size()>0){
				shopNameDao.Delete();
			}
		}
		// Each shop is inserted, then the goods parsed from its sn_goodsList string.
		for (int i = 0; i < shopList.size(); i++) {
			//插入店铺信息
			shopNameDao.Insert(shopList.get(i));
			//拿到对应的产品列表
			List<SaleCar_goodsList> sale=SaleCar_goodsList.getList(shopList.get(i).getSn_goodsList());
			for (int j = 0; j < sale.size(); j++) {
				dao.Insert(sale.get(j));
				
			}
		}
	}
	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		// method still holds the name set before the last getServer call, which selects the
		// branch.
		if(method.equals("delete")){
			JSONObject object=CommonTool.parseFromJson(res);
			String isSuccess=CommonTool.getJsonString(object, "isSuccess");
			String msg=CommonTool.getJsonString(object, "Msg");
			if(isSuccess.equals("true")){
				showShortToast(msg);
			}else{
				showShortToast(msg);
			}
			// The cart is fetched again once the delete reply is in. The "shopcar" reply then
			// rebuilds both lists and the adapter.
			method="shopcar";
			getServer("http://shop.example/ashx/userCar.ashx", null, "upload");
		}else if(method.equals("mail")){
			JSONObject object=CommonTool.parseFromJson(res);
			String isSuccess=CommonTool.getJsonString(object, "isSuccess");
			String msg=CommonTool.getJsonString(object, "Msg");
			if(isSuccess.equals("true")){
				Intent i4=new Intent(ShopCarActivity.this, CommitOrderActivity.class);
				// The order screen gets the "Sn" value from the reply as orderLsn.
				i4.putExtra("orderLsn", CommonTool.getJsonString(object, "Sn"));
				startActivity(i4);
			}else{
				showShortToast(msg);
			}
		}else if(method.equals("shopcar")){
			JSONObject object=CommonTool.parseFromJson(res);
			String isSuccess=CommonTool.getJsonString(object, "isSuccess");
			String msg=CommonTool.getJsonString(object, "Msg");
			if(isSuccess.equals("true")){
				//请求url成功
				String shopNameStr=CommonTool.getJsonString(object, "userCar");
				List<SaleCar_shopName> shopName_list=new ArrayList<SaleCar_shopName>();
				// Shops are parsed from the reply's "userCar" string.
				shopName_list=SaleCar_shopName.getList(shopNameStr);
				// An empty cart hides the checkout bar and shows the list built from the emptied tables.
				if(!shopName_list.isEmpty()||shopName_list.size()>0){
					shop_framejiesuan.setVisibility(View.VISIBLE);
					//获取产品列表
					getGoodsList(shopName_list);
						initListView();
						// The reloaded rows all start unchosen: select-all and the totals follow them.
						all_status=false;
						sc_allcheck_img.setBackgroundResource(R.drawable.nocheck);
						getTotalMoney();
						getShopMoney();
				}else{
					shop_framejiesuan.setVisibility(View.GONE);
					// An empty cart still goes through getGoodsList so the tables end up empty.
					getGoodsList(shopName_list);
					initListView();
					showShortToast("暂无数据");
				}
			}else{
				showShortToast("暂无数据");
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The tables are emptied on every resume and refilled only by the next cart reply; the
		// list and the totals show them empty until then.
		dao.Delete();
		shopNameDao.Delete();
		initListView();
		getTotalMoney();
		method="shopcar";
		getServer("http://shop.example/ashx/userCar.ashx", null, "upload");
		
	}
	/*
	 * 加载更多
	 */
	@Override
	public void onLoad() {
		// No paging is done; the loading state is ended at once.
		refreshLayout.setLoading(false);
	}
	/*
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		method="shopcar";
		getServer("http://shop.example/ashx/userCar.ashx", null, "upload");
		// The spinner is hidden after 500 ms whether or not the reply has arrived.
		MyHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				refreshLayout.setRefreshing(false);
			}
		}, 500);
		
	}
	
	private void showWindow(){
		// The PopupWindow is created once and shown again on later calls; its views and listeners
		// are bound on every show.
		if(ppw==null){
			ppw=new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		ppw.setFocusable(true);
		ppw.setOutsideTouchable(true);
		ppw.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.alpha_dark)));
		// Centered in the window that holds tv_title, shifted 300 pixels down.
		ppw.showAtLocation(tv_title, Gravity.CENTER, 0, 300);
		ed_ppw = (EditText) popView.findViewById(R.id.pop_prodcount);
		btn_positive = (Button) popView.findViewById(R.id.pop_positive);
		btn_negative = (Button) popView.findViewById(R.id.pop_nagitive);
		btn_positive.setOnClickListener(this);
		btn_negative.setOnClickListener(this);
		// The field starts with the row's current count and the cursor after its last digit.
		String count=String.valueOf(childList.get(positionList.get(0)).get(positionList.get(1)).getProdCount());
		ed_ppw.setText(count);
		ed_ppw.setSelection(count.length());

	}
}
