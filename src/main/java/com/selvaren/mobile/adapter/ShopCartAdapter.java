/*
 * Shows shopping cart items with quantity controls, a selection checkbox, an image, a
 * purchase-limit badge and a progress bar, and keeps the checkout list and total in step with the
 * selection. Each change made through minus, plus, the quantity dialog or the checkbox updates the
 * item entity and then calls notifyList. notifyList redraws the rows, rebuilds the shared
 * CommParam.payList from every checked item, recomputes total_check and writes the total into
 * shopping_no. The public shopping_no field must be set by the owner before the first such call.
 * Images use a url-keyed map filled from the loader's memory cache or from onImageLoaded.
 */
package com.selvaren.mobile.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.PayEntity;
import com.selvaren.mobile.entity.ShopCartListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.tools.AsyncImageLoader;
import com.selvaren.mobile.tools.ClickIcon;
import com.selvaren.mobile.tools.MyProgressBar;
import com.selvaren.mobile.tools.Utils;
import com.selvaren.mobile.yyxigou.R;

import java.util.HashMap;

public class ShopCartAdapter extends BaseAdapter implements OnAsyncCompletionListener,AsyncImageLoader.ImageCallback{

	private Context context ;
	private ShopCartListEntity shopCart_list;
	/**
	 * notifyList also reads this map to attach images to the PayEntity entries it builds.
	 */
	private HashMap<String,Bitmap> bitmaps;
	/**
	 * Maps the position of each checked row to its item id; it decides which box is shown checked,
	 * and because it is keyed by position it follows list order, not item identity.
	 */
	private HashMap<Integer,String> checkList;
	/**
	 * notifyList writes the formatted total here, so the owner has to assign it before any
	 * quantity or checkbox change.
	 */
	public TextView shopping_no;
	
	private String emptyText = "";
	/**
	 * The sum of nums times price over checked items, recomputed from zero on each notifyList.
	 */
	public double total_check = 0.00;
	public ShopCartAdapter(Context context,ShopCartListEntity shopCart_list){
		this.context = context;
		this.shopCart_list = shopCart_list;
		bitmaps = new HashMap<String, Bitmap>();
		checkList =  new HashMap<Integer, String>();
	}
	@Override
	public int getCount() {
		return shopCart_list.getShopCart().size();
	}
	@Override
	public Object getItem(int position) {
		return shopCart_list.getShopCart().get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) 
		{
			convertView = LayoutInflater.from(this.context).inflate(R.layout.shop_cart_item, null);
			viewHolder = new ViewHolder();
			viewHolder.the_cart_img = (ImageView)convertView.findViewById(R.id.the_cart_img);
			viewHolder.iv_sing = (ImageView)convertView.findViewById(R.id.iv_sing);
			viewHolder.tv_sing = (TextView)convertView.findViewById(R.id.tv_sing);
			viewHolder.self_no = (TextView)convertView.findViewById(R.id.self_no);
			viewHolder.goods_title = (TextView)convertView.findViewById(R.id.goods_title);
			viewHolder.text_value = (TextView)convertView.findViewById(R.id.text_value);
			viewHolder.all_need = (TextView)convertView.findViewById(R.id.all_need);
			viewHolder.all_need_no = (TextView)convertView.findViewById(R.id.all_need_no);
			viewHolder.rest_no = (TextView)convertView.findViewById(R.id.rest_no);
			viewHolder.rest = (TextView)convertView.findViewById(R.id.rest);
			viewHolder.person = (TextView)convertView.findViewById(R.id.person);
			viewHolder.tex_jian = (ClickIcon)convertView.findViewById(R.id.tex_jian);
			viewHolder.text_nb = (TextView)convertView.findViewById(R.id.text_nb);
			viewHolder.text_jia = (ClickIcon)convertView.findViewById(R.id.text_jia);
			viewHolder.progressBar = (MyProgressBar)convertView.findViewById(R.id.progressBar);
			viewHolder.checked = (CheckBox)convertView.findViewById(R.id.checked);
			
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// Read once per bind and captured by the listeners below, so a changed limit reaches them
		// only after the row is bound again.
		final int limit_self = shopCart_list.getShopCart().get(position).getLimit_self();
		int zongyu = shopCart_list.getShopCart().get(position).getFenshu();
		int chanyu = shopCart_list.getShopCart().get(position).getCanyushu();
		// A limit of 0 shows "0" whatever quantity the item holds.
		if (limit_self == 0)
		{
			viewHolder.text_nb.setText("0");
		}
		else 
		{
			viewHolder.text_nb.setText(""+shopCart_list.getShopCart().get(position).getNums());
		}
		// Minus and plus write nums-1 or nums+1 from this bound value; notifyList rebinds the row
		// after each change, so with nums at 3, one minus tap stores 2 and the next bind captures
		// 2.
		final int nums = shopCart_list.getShopCart().get(position).getNums();
		viewHolder.tex_jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The decrement stops at 1; with nums at 1 the tap does nothing.
				if (shopCart_list.getShopCart().get(position).getNums() > 1) 
				{
					shopCart_list.getShopCart().get(position).setNums(nums-1);
					notifyList();
				}
			}
		});
		viewHolder.text_jia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (limit_self == 0) 
				{
					Toast.makeText(context, "您不能购买更多了,您可以参与下一期", Toast.LENGTH_SHORT).show();
				}
				else 
				{
					// Increment stops at limit_self: with a limit of 5 and nums at 5 or more (the
					// limit shrank), only the toast appears.
					if (shopCart_list.getShopCart().get(position).getNums() >= limit_self) 
					{
						Toast.makeText(context, "购买数量不可超过可够数量", Toast.LENGTH_SHORT).show();
					}
					else 
					{
						shopCart_list.getShopCart().get(position).setNums(nums+1);
						notifyList();
					}
				}
			}
		});
		viewHolder.text_nb.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// With a limit of 0 the quantity cannot be edited and the tap is ignored.
				if (limit_self != 0) 
				{
					final EditText et = new EditText(context);
					et.setPadding(50, 10, 50, 20);
					et.setInputType(InputType.TYPE_CLASS_NUMBER);
					new AlertDialog.Builder(context)
					.setTitle("请输入购买数量,可购"+limit_self)
					.setIcon(android.R.drawable.ic_dialog_info).setView(et)
					.setPositiveButton("确定", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface arg0, int arg1)
						{
							// Empty or non-numeric input falls to 0 through the catch, which the
							// range check then rejects.
							int num;
							try
							{
								num = Integer.valueOf(et.getText().toString());
							}
							catch (NumberFormatException e)
							{
								num = 0;
							}
							// Accepted quantities run from 1 to limit_self; with a limit of 5, an
							// input of 0 or 6 only shows the toast.
							if (num > limit_self || num < 1) 
							{
								Toast.makeText(context, "输入数量不正确", Toast.LENGTH_SHORT).show();
							}
							else 
							{
								shopCart_list.getShopCart().get(position).setNums(num);
								notifyList();
							}
						}
					}).setNegativeButton("取消", null).show();
				}
			}
		});
		//复选框事件
		viewHolder.checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				// A box set to the state this row already has (restored below on a recycled view)
				// changes nothing, so it neither toasts nor refreshes the list.
				if (isChecked == checkList.containsKey(position)) 
				{
					return;
				}
				// Unchecking the box here fires this listener again with false, and because the
				// position is not in checkList that call returns at once.
				if (limit_self == 0) 
				{
					Toast.makeText(context, "您不能购买更多了,您可以参与下一期", Toast.LENGTH_SHORT).show();
					arg0.setChecked(false);
				}
				else if (isChecked) 
				{
					shopCart_list.getShopCart().get(position).setIschecked(true);
					// Both the entity flag and checkList change: the flag drives what notifyList
					// puts into payList, and the map drives the box state restored on rebinding.
					checkList.put(position, shopCart_list.getShopCart().get(position).getId());
					notifyList();
				}
				else
				{
					shopCart_list.getShopCart().get(position).setIschecked(false);
					checkList.remove(position);
					notifyList();
				}
			}
		});
		// The new listener is already attached here. If the recycled box holds a different state,
		// restoring it fires the listener, which returns at once since the state is this row's.
		if (checkList.containsKey(position)) 
		{
			viewHolder.checked.setChecked(true);
		}
		else 
		{
			viewHolder.checked.setChecked(false);
		}
		String url = shopCart_list.getShopCart().get(position).getImage();
		if (bitmaps.containsKey(url)) 
		{
			viewHolder.the_cart_img.setImageBitmap(bitmaps.get(url));
		}
		else 
		{
			AsyncImageLoader asyncImageLoader = new AsyncImageLoader(context);
			asyncImageLoader.setCache2File(true);
			asyncImageLoader.setCachedDir(context.getCacheDir().getAbsolutePath());
			Bitmap bitmap = asyncImageLoader.getBitmapFromMemory(url);
			if (bitmap!=null) 
			{
				viewHolder.the_cart_img.setImageBitmap(bitmap);
				bitmaps.put(url, bitmap);
			}
			else 
			{
				viewHolder.the_cart_img.setImageResource(R.drawable.loadimg);
				asyncImageLoader.downloadImage(url, true, this);
			}
		}
		//标识
		int limit = shopCart_list.getShopCart().get(position).getLimit_buy();
		// The badge and its icon appear only when limit_buy is above 0; otherwise both are removed
		// from the layout.
		if (limit>0) 
		{
			viewHolder.tv_sing.setText("限购" + limit + "人次");
			viewHolder.iv_sing.setVisibility(View.VISIBLE);
			viewHolder.tv_sing.setVisibility(View.VISIBLE);
		}
		else 
		{
			viewHolder.iv_sing.setVisibility(View.GONE);
			viewHolder.tv_sing.setVisibility(View.GONE);
		}
		viewHolder.text_value.setText("价值:￥" + shopCart_list.getShopCart().get(position).getOriginprice());
		
		viewHolder.self_no.setText("可购" + limit_self + "人次");
		String title="(第" + shopCart_list.getShopCart().get(position).getQishu() + "期)" + shopCart_list.getShopCart().get(position).getTitle(); 
		viewHolder.goods_title.setText(Utils.ToDBC(title));
		viewHolder.all_need_no.setText("" + shopCart_list.getShopCart().get(position).getFenshu());
		// Remaining shares are total minus participated, so 100 and 30 show 70.
		viewHolder.rest_no.setText("" + (zongyu-chanyu));
		int pro;
		// A total of 0 shows a full bar and avoids dividing by zero; otherwise integer division
		// rounds down, so 1 of 3 gives 33.
		if (zongyu == 0) 
		{
			pro = 100;
		}
		else 
		{
			pro = (chanyu * 100)/zongyu;
		}
		viewHolder.progressBar.setProgress(pro);
		return convertView;
	}
	/**
	 * Calls notifyDataSetChanged, then clears and refills CommParam.payList in cart order with one
	 * entry for each checked item, and then recomputes the total.
	 */
	public void notifyList(){
		this.notifyDataSetChanged();
		CommParam.payList.clear();
		total_check = 0.00;
		for (int i = 0; i < shopCart_list.getShopCart().size(); i++) 
		{
			if (shopCart_list.getShopCart().get(i).isIschecked()) 
			{
				PayEntity payEntity = new PayEntity();
				payEntity.setGoodsid(shopCart_list.getShopCart().get(i).getGoodsid());
				payEntity.setId(shopCart_list.getShopCart().get(i).getId());
				payEntity.setPayNo(shopCart_list.getShopCart().get(i).getNums());
				payEntity.setPrice(shopCart_list.getShopCart().get(i).getPrice());
				
				payEntity.setTitle("(第" + shopCart_list.getShopCart().get(i).getQishu() + "期)" + shopCart_list.getShopCart().get(i).getTitle());
				// This is the cached bitmap for the item's image url, or null if it has not loaded
				// yet.
				payEntity.setGoodsImg(bitmaps.get(shopCart_list.getShopCart().get(i).getImage()));
				
				CommParam.payList.add(payEntity);
				// With two checked items at 3 times 1.0 and 2 times 5.0, the total is 13.0.
				total_check += shopCart_list.getShopCart().get(i).getNums() * shopCart_list.getShopCart().get(i).getPrice();
			}
		}
		shopping_no.setText(""+Utils.setStringDoubleFormate(total_check));
	}
	static class ViewHolder {
		ImageView the_cart_img,iv_sing;
		TextView tv_sing,self_no,goods_title,text_value,all_need,all_need_no,rest_no,rest,person,text_nb;
		ClickIcon tex_jian,text_jia;
		MyProgressBar progressBar; 
		CheckBox checked;
		/**
		 * Adds lennum to the number shown in text_nb only, without touching the item entity; the
		 * current text must parse as an integer or Integer.valueOf throws.
		 */
		public void addcart(int lennum)
		{
			int count =  Integer.valueOf(text_nb.getText().toString());
			count = count + lennum;
			text_nb.setText(""+count);
		}
	}

	@Override
	public void onProgressUpdate(Object obj) {
		
	}
	@Override
	public void onPostExecute(Object obj) {
		// Only the completion callback refreshes the list; the progress and error callbacks do
		// nothing.
		this.notifyDataSetChanged();
	}
	@Override
	public void onExecuteError(Object obj) {
		
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String imageUrl) {
		// Only the first bitmap for a url is kept, and the refresh lets rows showing the
		// placeholder pick the image up from the map.
		if (!bitmaps.containsKey(imageUrl)) 
		{
			bitmaps.put(imageUrl, bitmap);
		}
		notifyDataSetChanged();
	}
 
}
