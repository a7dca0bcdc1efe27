/*
 * Uploads a show post with its images as one multipart HTTP POST in the background. doInBackground
 * calls post with the entity's image paths. post builds file parts image1 to imageN plus the text
 * parts c, a, goodsId, qishu, content, title and cookie, sends them with a fresh
 * DefaultHttpClient, and returns the "msg" field of the JSON reply. Failures become the string
 * "Err", and onPostExecute sends any non-null result to the listener's onPostExecute and null to
 * onExecuteError.
 */
package com.selvaren.mobile.services;

import android.os.AsyncTask;

import com.selvaren.mobile.entity.ShowPostEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

public class PostImageService extends AsyncTask<Object, Object, Object> {
	private ShowPostEntity myPost;
	private OnAsyncCompletionListener listener;

	public PostImageService(ShowPostEntity myPost) {
		this.myPost = myPost;
		this.listener = myPost.getListener();
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			return post(this.myPost.getMyPaths(), "http://app-server.example/api.php");
		} catch (JSONException | IOException e) {
			e.printStackTrace();
			// "Err" is non-null, so the listener gets it through onPostExecute, not
			// onExecuteError.
			return "Err";
		}
	}

	/**
	 * Returns "" when the response has no entity, the reply's msg when it parses, and "Err" when
	 * parsing or the String cast fails.
	 */
	public String post(List<String> imagePaths, String urlServer)
			throws ClientProtocolException, IOException, JSONException {
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(
				CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		HttpPost httppost = new HttpPost(urlServer);
		MultipartEntity mpEntity = new MultipartEntity();
		ContentBody c = new StringBody("PeriodsShowAdd");
		ContentBody a = new StringBody("index");
		ContentBody goodsId = new StringBody(this.myPost.getGoodsid());
		// Filled from getQishu and sent under the part name "qishu"; the variable name pid does
		// not match.
		ContentBody pid = new StringBody(this.myPost.getQishu());
		// content and title are encoded as UTF-8; the other text parts use StringBody's default
		// charset.
		ContentBody content = new StringBody(this.myPost.getContent(),
				Charset.forName("UTF-8"));
		ContentBody title = new StringBody(this.myPost.getTitle(),
				Charset.forName("UTF-8"));
		ContentBody cookie = new StringBody(this.myPost.getCookie());
		// Part names count from 1: paths [p0, p1] become image1 and image2, and an empty list
		// sends no file parts.
		for (int i = 0; i < imagePaths.size(); i++) {
			File file = new File(imagePaths.get(i));
			ContentBody cbFile = new FileBody(file);
			mpEntity.addPart("image" + (i + 1), cbFile);
		}
		mpEntity.addPart("c", c);
		mpEntity.addPart("a", a);
		mpEntity.addPart("goodsId", goodsId);
		mpEntity.addPart("qishu", pid);
		mpEntity.addPart("content", content);
		mpEntity.addPart("title", title);
		mpEntity.addPart("cookie", cookie);
		httppost.setEntity(mpEntity);
		System.out.println("executing request " + httppost.getRequestLine());
		try {
			HttpResponse response = httpclient.execute(httppost);

			HttpEntity resEntity = response.getEntity();
			System.out.println(response.getStatusLine());
			String returnmsg = "";
			if (resEntity != null) {
				String json = EntityUtils.toString(resEntity, "utf-8");
				try {
					JSONObject reply = new JSONObject(json);
					// If msg is not a string, the cast throws and the catch below turns the result
					// into "Err".
					returnmsg = (String) reply.get("msg"); 
				} catch (Exception e) {
					e.printStackTrace(); 
					returnmsg = "Err";
				}
			}
			if (resEntity != null) {
				// Consumes the rest of the body so the connection is released before shutdown.
				resEntity.consumeContent();
			}
			return returnmsg;
		} finally {
			// Shuts the client's connections down on every path, including when execute or the
			// read throws.
			httpclient.getConnectionManager().shutdown();
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (result != null) {
			listener.onPostExecute(result);
		} else {
			listener.onExecuteError(result);
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		// Passes null to the listener instead of the values it was given.
		listener.onProgressUpdate(null);
	}
}
