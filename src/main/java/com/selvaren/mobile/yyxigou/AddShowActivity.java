/*
 * Builds a show post for one goods issue. It loads the item's details with UserAcynService, lets
 * the user pick up to eight pictures, and uploads the title, the text and scaled copies of the
 * pictures with PostImageService. Picked pictures live in parallel lists: imageItem feeds the grid
 * and keeps the add button at index 0, path holds the chosen source files, images holds the scaled
 * copies, and show holds paths still waiting for thumbnails. onActivityResult fills these lists
 * and sets load, and the next onResume turns the waiting paths into grid thumbnails. Both tasks
 * report through onPostExecute, which tells them apart by the returned string.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.selvaren.mobile.entity.GoodsEntity;
import com.selvaren.mobile.entity.ShowPostEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.PostImageService;
import com.selvaren.mobile.services.UserAcynService;
import com.selvaren.mobile.tools.AsyncImageLoader;
import com.selvaren.mobile.tools.BitmapToolsClass;
import com.selvaren.mobile.tools.DateUtils;
import com.selvaren.mobile.tools.FileOperationClass;
import com.selvaren.mobile.tools.RoundProcessDialog;
import com.selvaren.mobile.tools.ScreenStatusTool;
import com.selvaren.mobile.tools.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 
 * 晒单跟帖
 * 
 * 
 */
public class AddShowActivity extends Activity implements View.OnClickListener,
		OnAsyncCompletionListener {

	private ImageView bg_back;
	private TextView post_text;
	private GridView gridView1;
	private EditText post_title;
	private EditText nb_sp_contect;
	private RoundProcessDialog dd;
	private Bitmap bmp;
	/**
	 * Grid entries. Entry 0 is the add button, so entry i (i ≥ 1) matches path and images at index
	 * i - 1.
	 */
	private ArrayList<HashMap<String, Object>> imageItem;
	private SimpleAdapter simpleAdapter;

	private final int REQUEST_IMAGE = 3;
	/**
	 * Original file paths of the pictures picked so far. Used to skip a file picked twice and to
	 * size the next picker call.
	 */
	private List<String> path = new ArrayList<String>();

	// 商品信息
	private TextView goods_title;
	private ImageView the_cart_img;
	private TextView text_value;
	private TextView tv_huojiangzhe_nn;
	private TextView tv_huojiangzhe_cy;
	private TextView tv_wincode;
	private TextView tv_dtime;
	private TextView tv_wocanyu;

	private GoodsEntity myWin;
	private ShowPostEntity myShow;
	private SharedPreferences sharedata;

	/**
	 * Paths from the latest picker result whose thumbnails are not yet in the grid; onResume
	 * empties it.
	 */
	private List<String> show = new ArrayList<String>();
	/**
	 * Files of the scaled copies written by SaveImage, kept in the same order as path; these are
	 * the files that get uploaded.
	 */
	private List<String> images = new ArrayList<String>();

	/**
	 * Set when a picker result has arrived, so onResume rebuilds the grid only after new pictures.
	 */
	private boolean load = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_show);
		ScreenStatusTool.setStatusBarTint(this);
		bg_back = (ImageView) findViewById(R.id.bg_back);
		the_cart_img = (ImageView) findViewById(R.id.the_cart_img);
		post_text = (TextView) findViewById(R.id.post_text);
		goods_title = (TextView) findViewById(R.id.goods_title);
		text_value = (TextView) findViewById(R.id.text_value);
		tv_huojiangzhe_nn = (TextView) findViewById(R.id.tv_huojiangzhe_nn);
		tv_huojiangzhe_cy = (TextView) findViewById(R.id.tv_huojiangzhe_cy);
		tv_wincode = (TextView) findViewById(R.id.tv_wincode);
		tv_dtime = (TextView) findViewById(R.id.tv_dtime);
		tv_wocanyu = (TextView) findViewById(R.id.tv_wocanyu);
		post_title = (EditText) findViewById(R.id.post_title);
		nb_sp_contect = (EditText) findViewById(R.id.nb_sp_contect);
		gridView1 = (GridView) findViewById(R.id.gridView1);
		dd = new RoundProcessDialog(this);
		bg_back.setOnClickListener(this);
		post_text.setOnClickListener(this);
		// 读取本地保存的数据
		sharedata = getSharedPreferences("taobaoData", MODE_PRIVATE);
		Bundle bundle = getIntent().getExtras();
		// The starting intent must carry extras with goodsid, qishu and canyu; if there are no
		// extras, getExtras returns null and this line throws.
		String goodsid = bundle.getString("goodsid");
		String qishu = bundle.getString("qishu");
		String canyu = bundle.getString("canyu");

		// Both entities get the same cookie and goods keys. myShow carries the post to upload,
		// myWin receives the item details, and both report back to this activity.
		myShow = new ShowPostEntity();
		myShow.setListener(this);
		myShow.setCookie(sharedata.getString("cookie", ""));
		myShow.setGoodsid(goodsid);
		myShow.setQishu(qishu);

		myWin = new GoodsEntity();
		myWin.setListener(this);
		myWin.setCookie(sharedata.getString("cookie", ""));
		myWin.setQishu(qishu);
		myWin.setGoodsId(goodsid);
		myWin.setCanyushu(canyu);

		initGridView();
		// Task code 14 fetches the item details; the answer reaches onPostExecute as "detail" or
		// "detailErr".
		UserAcynService acyn = new UserAcynService(myWin, 14);
		acyn.execute();
	}

	private void initGridView() {
		// 获取加号添加图片
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.join_img);
		imageItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> addItem = new HashMap<String, Object>();
		addItem.put("itemImage", bmp);
		imageItem.add(addItem);
		simpleAdapter = new SimpleAdapter(this, imageItem,
				R.layout.item_published_grida,
				new String[] { "itemImage" }, new int[] { R.id.imageView1 });
		// Draws the Bitmap stored under itemImage straight into the ImageView; returning false for
		// any other pairing leaves SimpleAdapter's default binding in place.
		simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				if (view instanceof ImageView && data instanceof Bitmap) {
					ImageView i = (ImageView) view;
					i.setImageBitmap((Bitmap) data);
					return true;
				}
				return false;
			}
		});
		gridView1.setAdapter(simpleAdapter);
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Nine entries means the add button plus eight pictures, which is the limit;
				// tapping the button then only shows a toast.
				if (imageItem.size() == 9 && position == 0) {
					Toast.makeText(AddShowActivity.this, "图片数已达最大数量限制",
							Toast.LENGTH_SHORT).show();
				} else {
					if (position == 0) {
						Toast.makeText(AddShowActivity.this, "添加图片",
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(AddShowActivity.this,
								MultiImageSelectorActivity.class);
						// 是否显示调用相机拍照
						intent.putExtra("show_camera", true);
						// 最大图片选择数量
						intent.putExtra("max_select_count", 8 - path.size());
						// 设置选择模式
						intent.putExtra("select_count_mode", 1);
						// The picker may return at most 8 - path.size() files. For example, with
						// five already picked it allows 3 more, so the total stays at eight.
						startActivityForResult(intent, REQUEST_IMAGE);
					} else {
						// Any other position is a picture, and the user is asked whether to remove
						// it.
						dialogDelPic(position);
					}
				}
			}
		});
	}

	protected void dialogDelPic(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认移除已添加图片吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Removing the grid entry at position and the list entries at position - 1 keeps
				// the three lists aligned.
				imageItem.remove(position);
				path.remove(position - 1);
				images.remove(position - 1);
				simpleAdapter.notifyDataSetChanged();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void initText() {
		String url = myWin.getImageUrl();
		AsyncImageLoader asi = new AsyncImageLoader(this);
		asi.setCache2File(true);
		// 把图片缓存到应用缓存目录中
		asi.setCachedDir(this.getCacheDir().getAbsolutePath());
		// Downloads the item picture asynchronously, with a file cache in the app's cache
		// directory; a null bitmap leaves the image view unchanged.
		asi.downloadImage(url, true, new AsyncImageLoader.ImageCallback() {

			@Override
			public void onImageLoaded(Bitmap bitmap, String imageUrl) {
				if (null != bitmap)
					the_cart_img.setImageBitmap(bitmap);
			}
		});
		// Runs only after the details task answers "detail", so myWin's getters now hold the
		// fetched values.
		goods_title.setText("(第" + myWin.getQishu() + "期)" + myWin.getTitle());
		tv_huojiangzhe_nn.setText(myWin.getNickname());
		tv_huojiangzhe_cy.setText(myWin.getCanyushu());
		tv_wincode.setText(myWin.getWinningcode());
		tv_dtime.setText(DateUtils.getStrTime(myWin.getDisclosedate()));
		tv_wocanyu.setText(myWin.getCanyushu());
		text_value.setText("￥" + myWin.getOriginprice());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bg_back:
			this.finish();
			break;
		case R.id.post_text:
			// Title and body are trimmed before upload.
			myShow.setTitle(post_title.getText().toString().trim());
			myShow.setContent(nb_sp_contect.getText().toString().trim());
			// Uploads the scaled copies, not the original files. The list is refilled on each tap, so
			// a post sent again after a failed one carries each picture once.
			myShow.getMyPaths().clear();
			myShow.getMyPaths().addAll(images);
			PostImageService service = new PostImageService(myShow);
			service.execute();
			// The loading dialog stays up until onPostExecute receives "Err" or any answer other
			// than the two detail strings.
			dd.show();
			break;
		}
	}

	protected void onResume() {
		super.onResume();
		// Runs after onActivityResult when the picker returns. Each waiting path is decoded and
		// center-cropped to a 250 × 250 thumbnail.
		if (show.size() > 0 && load) {
			for (int k = 0; k < show.size(); k++) {
				Bitmap addbmp = ThumbnailUtils.extractThumbnail(BitmapFactory
						.decodeFile(show.get(k)), 250, 250);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("itemImage", addbmp);
				imageItem.add(map);
			}
			// A new adapter is built over the same imageItem list and set on the grid.
			simpleAdapter = new SimpleAdapter(this, imageItem,
					R.layout.item_published_grida,
					new String[] { "itemImage" }, new int[] { R.id.imageView1 });
			simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
				public boolean setViewValue(View view, Object data,
						String textRepresentation) {
					if (view instanceof ImageView && data instanceof Bitmap) {
						ImageView i = (ImageView) view;
						i.setImageBitmap((Bitmap) data);
						return true;
					}
					return false;
				}
			});
			gridView1.setAdapter(simpleAdapter);
			simpleAdapter.notifyDataSetChanged();
			// 清空资源
			show.clear();
			// Resetting load together with clearing show keeps the same picks from being added
			// again on a later resume.
			load = false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves all the lists untouched.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_IMAGE) {
				List<String> temp = data
						.getStringArrayListExtra("select_result");
				for (int i = 0; i < temp.size(); i++) {
					// Files already in path are skipped, so a file picked twice is added once.
					// Each new file gets its scaled copy now and its grid thumbnail at the next
					// resume.
					if (!path.contains(temp.get(i))) {
						path.add(temp.get(i));
						show.add(temp.get(i));
						images.add(SaveImage(temp.get(i)));
					}
				}
				load = true;
			}
		}
	}

	/**
	 * Writes a copy of the image that is at most 480 pixels wide and returns the saved file's path
	 * from FileOperationClass. A wider image keeps its aspect ratio: 1200 × 900 becomes 480 × 360,
	 * since 900 / 1200 × 480 = 360. A narrower image is stored at its own size. Both kinds go
	 * through BitmapToolsClass.Bitmap2Bytes, and each call writes a new file named with a fresh
	 * UUID.
	 */
	private String SaveImage(String path) {
		int imgH = BitmapFactory.decodeFile(path).getHeight();// 得到图片的宽，高
		int imgW = BitmapFactory.decodeFile(path).getWidth();
		byte[] imageBytes = null;
		// 宽度大于480时按比例缩小到宽480
		if (imgW > 480) {
			imgH = (int) ((imgH / (double) imgW) * 480);
			Bitmap addbmp = ThumbnailUtils.extractThumbnail(BitmapFactory
					.decodeFile(path), 480, imgH);
			imageBytes = BitmapToolsClass.Bitmap2Bytes(addbmp);
		} else {
			Bitmap addbmp = BitmapFactory.decodeFile(path);
			imageBytes = BitmapToolsClass.Bitmap2Bytes(addbmp);
		}
		return FileOperationClass.SaveUserImage(Utils.getUUID(), imageBytes, this);

	}

	@Override
	public void onPostExecute(Object obj) {
		// Tells the tasks apart by string. "detail" and "detailErr" come from the details task,
		// "Err" means a failed upload, and any other value is shown as a toast after the upload.
		if (obj.equals("detail")) {
			// 详情
			initText();
		} else if (obj.equals("detailErr")) {
			// 错误
		} else if (obj.equals("Err")) {
			// 错误
			dd.close();
			Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
		} else {
			dd.close();
			Toast.makeText(this, obj.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onProgressUpdate(Object obj) {

	}

	@Override
	public void onExecuteError(Object obj) {

	}

}
