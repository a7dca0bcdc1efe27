/*
 * Fills a recommendation row for each goods entry in the GoodsListEntity. A fresh row layout is
 * inflated on every call. Each row shows the price label, the participant count, a progress bar
 * and the remaining count. The goods image is requested through an AsyncImageLoader, whose
 * callback writes the bitmap into the row's image view once it arrives.
 */
package com.selvaren.mobile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvaren.mobile.entity.GoodsEntity;
import com.selvaren.mobile.entity.GoodsListEntity;
import com.selvaren.mobile.tools.AsyncImageLoader;
import com.selvaren.mobile.tools.MyProgressBar;
import com.selvaren.mobile.yyxigou.R;

public class MainFrontRecomAdapter extends BaseAdapter {
	private Context	context;
	private GoodsListEntity	list_goods;
	
	public MainFrontRecomAdapter(Context context,GoodsListEntity list_goods){
		this.context=context;
		this.list_goods=list_goods;
	}

	public int getCount() {
		return list_goods.getGoods_list().size();
	}

	public Object getItem(int position) {
		return list_goods.getGoods_list().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup arg2) {
		convertView=LayoutInflater.from(context).inflate(R.layout.main_front_recom_item, null);
		final ImageView goods_img=(ImageView)convertView.findViewById(R.id.goods_img);
		TextView	jiazhi=(TextView)convertView.findViewById(R.id.jiazhi);
		MyProgressBar progressBar=(MyProgressBar)convertView.findViewById(R.id.progressBar);
		TextView	canyu_no=(TextView)convertView.findViewById(R.id.canyu_no);
		TextView	shengyu_no=(TextView)convertView.findViewById(R.id.shengyu_no);
		// Each row gets its own loader, set to also cache downloaded images as files under the
		// app's cache directory.
		AsyncImageLoader mAsyncImageLoader = new AsyncImageLoader(context);  
		mAsyncImageLoader.setCache2File(true);  
		mAsyncImageLoader.setCachedDir(context.getCacheDir().getAbsolutePath());
		 
		String imageUrl=	list_goods.getGoods_list().get(position).getImageUrl();
        
        mAsyncImageLoader.downloadImage(imageUrl, true,
        new AsyncImageLoader.ImageCallback() {
    	    // A null bitmap is ignored, so a failed download leaves whatever image the layout
    	    // gives the view by default.
    	    public void onImageLoaded(Bitmap bitmap,String imageUrl) {
       	       if(bitmap!=null)
       	    	goods_img.setImageBitmap(bitmap);
       	    }
       });
		/*
		 * 设置数据
		 */
        jiazhi.setText("¥"+list_goods.getGoods_list().get(position).getFenshu()+".00");
    	canyu_no.setText(list_goods.getGoods_list().get(position).getCanyushu());
    	// With a total of "0" the progress is set to 0 and the remaining-count text is left unset,
    	// so nothing divides by zero.
    	if(list_goods.getGoods_list().get(position).getFenshu().equals("0"))
    		progressBar.setProgress(0);
    	else{
    		int canyu=Integer.parseInt(list_goods.getGoods_list().get(position).getCanyushu());
    		int zongxu=Integer.parseInt(list_goods.getGoods_list().get(position).getFenshu());
    		// Multiplying before dividing keeps integer precision: 30 joined of 120 gives 3000/120
    		// = 25, while 30/120*100 would give 0.
    		int jindu=canyu*100/zongxu;
    		progressBar.setProgress(jindu);
    		// The remaining count is the total minus the participants, so 120 - 30 shows "90".
    		shengyu_no.setText(String.valueOf(zongxu-canyu));
    	}
    	return convertView;
	}

	
}
