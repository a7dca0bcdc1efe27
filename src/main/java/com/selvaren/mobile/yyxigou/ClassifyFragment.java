/*
 * Shows the goods category list and opens MainFiveActivity for either the chosen category or all
 * goods. onCreateView fills a SortDataEntity through GoodsAcynService with code 4 while a progress
 * dialog is open. The entity calls back into this fragment, which then builds the list adapter
 * from it. A row tap sends the category's title and id as "title" and "type", while the all-goods
 * row sends only a title.
 */
package com.selvaren.mobile.yyxigou;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selvaren.mobile.adapter.AllgoodsTypeAdapter;
import com.selvaren.mobile.entity.SortDataEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.GoodsAcynService;
import com.selvaren.mobile.tools.RoundProcessDialog;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ClassifyFragment extends Fragment implements OnClickListener,
		OnAsyncCompletionListener {

	private ImageView bg_back;
	private ListView classify_list;
	private RelativeLayout all_goods_layout;
	/**
	 * The service fills this entity, and both the adapter and the row click handler read
	 * categories from it.
	 */
	private SortDataEntity goodsType_list;
	private AllgoodsTypeAdapter adapter;
	private RoundProcessDialog dd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View classify_layout = inflater.inflate(
				R.layout.activity_main_classify, container, false);
		bg_back = (ImageView) classify_layout.findViewById(R.id.bg_back);
		classify_list = (ListView) classify_layout
				.findViewById(R.id.classify_list);
		all_goods_layout = (RelativeLayout) classify_layout
				.findViewById(R.id.all_goods_layout);
		dd = new RoundProcessDialog(getActivity());
		goodsType_list = new SortDataEntity();
		goodsType_list.setListener(this);
		bg_back.setOnClickListener(this);
		all_goods_layout.setOnClickListener(this);
		// The request starts before the dialog is shown. onPostExecute or onExecuteError closes it.
		GoodsAcynService service = new GoodsAcynService(goodsType_list, 4);
		service.execute();
		dd.show();
		classify_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 indexes myType directly, so the adapter must list categories in the
				// same order as the entity.
				Intent intent = new Intent(getActivity(), MainFiveActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", goodsType_list
						.getMyType().get(arg2).getTitle());
				bundle.putString("type", goodsType_list
						.getMyType().get(arg2).getId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		return classify_layout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_goods_layout:
			Intent intent = new Intent(getActivity(), MainFiveActivity.class);
			Bundle bundle = new Bundle();
			// Unlike a row tap, this launch puts no "type" extra in the bundle.
			bundle.putString("title", "全部商品");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPostExecute(Object result) {
		// The adapter is rebuilt from the entity on every completion, including the "classErr"
		// case, so the list shows whatever the entity holds at that moment.
		adapter = new AllgoodsTypeAdapter(getActivity(), goodsType_list);
		classify_list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		dd.close();
		// Comparing from the literal side keeps a null result from throwing.
		if ("classErr".equals(result)) {
			Toast.makeText(classify_list.getContext(), "加载失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onProgressUpdate(Object progress) {

	}

	@Override
	public void onExecuteError(Object error) {
		dd.close();
		// A failed request and a "classErr" reply show the same retry toast; only onPostExecute
		// also sets the adapter.
		Toast.makeText(classify_list.getContext(), "加载失败，请重试", Toast.LENGTH_SHORT).show();
	}
}
