/*
 * Shows and edits the signed-in user's profile: nickname, phone and avatar. Two entity objects
 * share the stored cookie. user_list carries profile fetches (service code 4), and user carries
 * the avatar upload (code 1) and sign-out (code 10); both report back through onPostExecute, which
 * branches on the returned string. Name and phone edits come back from child activities under
 * request codes 0 and 1 and are written to the "taobaoData" preferences. A picked gallery image
 * comes back under IMAGE_OPEN, is cut to a 200 by 200 thumbnail, encoded to Base64 and uploaded;
 * sign-out clears the login flag, cookie, WeChat id and the shared avatar in CommParam.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.UserEntity;
import com.selvaren.mobile.entity.UserListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.UserAcynService;
import com.selvaren.mobile.tools.ReadImgToBinary2;
import com.selvaren.mobile.tools.ScreenStatusTool;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class MyselfDataActivity extends Activity implements View.OnClickListener,
		OnAsyncCompletionListener {

	private ImageView bg_back;// 返回
	private RelativeLayout name_layout;// 昵称
	private RelativeLayout phone_layout;// 电话号码
	private TextView tex_name, tex_phone;
	private ImageView myself_icon;
	private Button button_landout;

	/**
	 * Taken once from sharedata in onCreate; each write path in this class ends with commit, so
	 * every change is saved before the method returns.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences sharedata;
	/**
	 * Used for the avatar upload and sign-out; its listener is this activity, so their results
	 * come back through the OnAsyncCompletionListener methods below.
	 */
	private UserEntity user;
	/**
	 * Carries the profile fetches; its getUser() supplies the nickname, phone and avatar shown
	 * here, and its cookie is written back to preferences after "face" and "login" results.
	 */
	private UserListEntity user_list;
	/**
	 * Apart from the name (0) and phone (1) request codes, so a picked image is taken for neither.
	 */
	private final int IMAGE_OPEN = 2;
	private String dota = "";
	/**
	 * Holds the thumbnail between the pick and the upload result, so the "face" branch can show it
	 * only once the upload reports success.
	 */
	private Bitmap tempBitmap = null;
	/**
	 * The shared ImageLoader singleton; initImageLoader in onCreate configures it before
	 * displayImage is first called in onPause.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself_data);

		ScreenStatusTool.setStatusBarTint(this);

		initImageLoader(this);
		bg_back = (ImageView) findViewById(R.id.bg_back);
		tex_name = (TextView) findViewById(R.id.tex_name);
		tex_phone = (TextView) findViewById(R.id.tex_phone);
		myself_icon = (ImageView) findViewById(R.id.myself_icon);
		name_layout = (RelativeLayout) findViewById(R.id.name_layout);
		phone_layout = (RelativeLayout) findViewById(R.id.phone_layout);
		button_landout = (Button) findViewById(R.id.button_landout);

		// "taobaoData" is the preferences file that all four screens read the Login flag and
		// cookie from.
		sharedata = getSharedPreferences("taobaoData", MODE_PRIVATE);
		editor = sharedata.edit();
		user = new UserEntity();
		user.setListener(this);
		user.setCookie(sharedata.getString("cookie", ""));
		user_list = new UserListEntity();
		user_list.setListener(this);
		user_list.setCookie(sharedata.getString("cookie", ""));
		
		// Code 4 is the request whose "login" result fills nickname and phone from user_list in
		// onPostExecute.
		UserAcynService service = new UserAcynService(user_list, 4);
		service.execute();

		name_layout.setOnClickListener(this);
		myself_icon.setOnClickListener(this);
		bg_back.setOnClickListener(this);
		button_landout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.bg_back:
			finish();
			break;
		case R.id.myself_icon:
			// Opens the gallery picker; the chosen image's content URI comes back in
			// onActivityResult under IMAGE_OPEN.
			Intent i = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, IMAGE_OPEN);
			break;
		case R.id.name_layout:
			intent = new Intent(MyselfDataActivity.this, ChangeNameActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.phone_layout:
			intent = new Intent(MyselfDataActivity.this,
					ChangePhoneActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.button_landout:
			// Sign-out request; it reports "landout" or "landErr" to onPostExecute.
			UserAcynService service = new UserAcynService(user, 10);
			service.execute();
			break;
		}
	}

	// 修改资料或选图后
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		

		// Name and phone results are taken whenever data is present, without checking resultCode;
		// the text is set on screen first and then read back from the view to store it, so stored
		// and shown values match.
		if (data != null) {
			switch (requestCode) {
			case 0:
				tex_name.setText(data.getStringExtra("name"));
				editor.putString("user_name", tex_name.getText().toString())
						.commit();
				break;
			case 1:
				tex_phone.setText(data.getStringExtra("phone"));
				editor.putString("user_phone", tex_phone.getText().toString())
						.commit();
				break;
			}
		}

		// Only an image pick that returned RESULT_OK goes on; a cancelled pick leaves the avatar
		// unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case IMAGE_OPEN: // 获取图片
				Uri uri = data.getData();

				// Only a URI with an authority is looked up through the content resolver;
				// otherwise nothing is uploaded.
				if (!TextUtils.isEmpty(uri.getAuthority())) {

					// 查询选择图片
					Cursor cursor = getContentResolver()
							.query(uri,
									new String[] { MediaStore.Images.Media.DATA },
									null, null, null);
					// 返回 没找到选择图片
					if (null == cursor) {
						return;
					}

					// 光标移动至开头 获取图片路径
					cursor.moveToFirst();
					// The DATA column holds the image's file path on disk, which BitmapFactory
					// decodes below.
					String pathImage = cursor
							.getString(cursor
									.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();

					BitmapFactory.decodeFile(pathImage).getHeight();
					BitmapFactory.decodeFile(pathImage).getWidth();

					// extractThumbnail scales and centre-crops to exactly 200 by 200: a 1200x800
					// photo is scaled to 300x200 and its middle 200x200 kept.
					Bitmap bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(pathImage), 200,
							200);
					
					tempBitmap = bitmap;
					 
					// 获取到图片转Base64
					String Baseicon = ReadImgToBinary2.imgToBase64(pathImage,
							bitmap, "JPEG");
					user.setIconpath(Baseicon);
					// The cookie is read again here, so the upload uses whatever a profile result
					// last stored.
					user.setCookie(sharedata.getString("cookie", ""));
					UserAcynService service = new UserAcynService(user, 1);
					service.execute();

				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Starts another profile fetch and, without waiting for it, shows what user_list already
		// holds from the last finished result.
		UserAcynService service = new UserAcynService(user_list, 4);
		service.execute();

		// 显示头像
		imageLoader.displayImage(user_list.getUser().getFacepic() + "",
				myself_icon);

		tex_name.setText(user_list.getUser().getNickname());
		tex_phone.setText(user_list.getUser().getPhone());

	}

	@Override
	public void onPostExecute(Object obj) { // 异步线程执行完成后
		// "landout" and "landErr" are compared by toString, the other results by equals on the
		// object itself.
		if (obj.toString().equals("landout")) {
			// Login 0 and an empty cookie are the signed-out state MyselfFragment.onResume checks;
			// clearing wx_openid stops MyselfLandActivity from starting a WeChat log-in on resume.
			this.editor.putInt("Login", 0);
			this.editor.putString("cookie", "");
			this.editor.putString("wx_openid", "");
			editor.commit();
			
			//清空头像
			CommParam.FACE_IMG = null;

			Toast.makeText(this, "账号已退出", Toast.LENGTH_SHORT).show();
			finish();

		} else if (obj.toString().equals("landErr")) {
			Toast.makeText(this, "退出失败", Toast.LENGTH_SHORT).show();
		} else if (obj.equals("faceErr")) {
			
			Toast.makeText(this, "上传失败！", Toast.LENGTH_SHORT).show();
		} else if (obj.equals("face")) {
			
			// Only after "face" does the thumbnail become the shared avatar, so a failed upload
			// leaves CommParam.FACE_IMG as it was.
			CommParam.FACE_IMG = tempBitmap;
			myself_icon.setImageBitmap(tempBitmap);

			tex_name.setText(user_list.getUser().getNickname());
			tex_phone.setText(user_list.getUser().getPhone());
			editor.putString("cookie", user_list.getCookie());
			editor.commit();
			
		} else if (obj.equals("login")) {
			
			// An empty facepic means no avatar is set; otherwise the bitmap already held in
			// CommParam.FACE_IMG is shown rather than loading the URL again.
			if (!user_list.getUser().getFacepic().equals(""))
				myself_icon.setImageBitmap(CommParam.FACE_IMG);

			tex_name.setText(user_list.getUser().getNickname());
			tex_phone.setText(user_list.getUser().getPhone());
			editor.putString("cookie", user_list.getCookie());
			editor.commit();
			
		}

	}

	@Override
	public void onProgressUpdate(Object obj) {// 异步线程有更新后

	}

	@Override
	public void onExecuteError(Object obj) {

	}

	/**
	 * Sets up the global ImageLoader with lowered thread priority, one cached size per image in
	 * memory, MD5-named disk cache files and last-in-first-out order, so the newest request loads
	 * first.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}
}
