/*
 * Lists the user's collected goods from three entries built in code, and a tapped row opens
 * Goods_details. init fills collection_Lists, a list of string-keyed maps, and the inner adapter
 * reads that same list for its count and row text, so the activity and adapter share it. A static
 * Toast helper reuses one toast, built from the context that onCreate stores.
 */
package com.velreria.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.android_timespace.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Collection_Activity extends Activity{
	ListView listView;
	private ArrayList<HashMap<String, Object>> collection_Lists;
	private CollectionListViewAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collection_activity);
		 // showToast reads this static field, so it must be set before any call to it. It is
		 // assigned before init, so toasts work from init onward.
		 context=this;
		init();
	}

	public void init() {
		listView=(ListView)findViewById(R.id.goodscollection_list);
		collection_Lists=new ArrayList<HashMap<String,Object>>();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Each row opens Goods_details for the goods it holds.
				Intent intent=new Intent(Collection_Activity.this,Goods_details.class);
				// The row position indexes collection_Lists directly, and the goods_id value is
				// passed to Goods_details as a string extra named id.
				intent.putExtra("id", collection_Lists.get(arg2).get("goods_id").toString());
				startActivity(intent);
			}
		});
		
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		hashMap.put("imag_url", "");
		hashMap.put("goods_name", "华索电脑，4G内存，有250的固态硬盘，还有雕花的键盘和鼠标外加液晶显示屏");
		hashMap.put("goods_price", "￥6895.00");
		hashMap.put("goods_id", "1");
		collection_Lists.add(hashMap);
		
		HashMap<String, Object> hashMap1=new HashMap<String, Object>();
		hashMap1.put("imag_url", "");
		hashMap1.put("goods_name", "夏季长袖凉爽超薄针织衫，外加超级透气长裤，加太阳帽一个。");
		hashMap1.put("goods_price", "￥888.00");
		hashMap1.put("goods_id", "2");
		collection_Lists.add(hashMap1);
		
		HashMap<String, Object> hashMap2=new HashMap<String, Object>();
		hashMap2.put("imag_url", "");
		hashMap2.put("goods_name", "原味咖啡。原料是从美国进口，存天然的，没有进过任何的加工。500g");
		hashMap2.put("goods_price", "￥288.00");
		hashMap2.put("goods_id", "");
		collection_Lists.add(hashMap2);
		// The adapter reads collection_Lists directly, so later changes to the list need
		// notifyDataSetChanged to show.
		adapter=new CollectionListViewAdapter(Collection_Activity.this);
		listView.setAdapter(adapter);
	}
	
	
	/**
	 * Count and row text come straight from the activity's collection_Lists, not from a list held
	 * by the adapter.
	 */
	public class CollectionListViewAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private Context context;
	    
		public CollectionListViewAdapter(Context context) {
			this.context=context;
			inflater=LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return collection_Lists.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			// A row view is inflated only when no recycled view is offered. Its child views are
			// looked up once and kept in a ViewHolder tag, and recycled views reuse that holder.
			if (convertView == null) {
				// 初始化布局
				convertView = inflater.inflate(R.layout.collection_list_item, null);
				holder = new ViewHolder();
				// 获取控件
				holder.image = (ImageView) convertView.findViewById(R.id.collection_goodsimag);
				holder.goods_name = (TextView) convertView.findViewById(R.id.collection_goodsname);
				holder.goods_price = (TextView) convertView.findViewById(R.id.collection_goodprice);
				holder.shanchu = (TextView) convertView.findViewById(R.id.collection_shanchu);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Name and price are set on every bind, because a recycled row still shows the
			// previous entry's text.
			holder.goods_name.setText(collection_Lists.get(position).get("goods_name").toString());
			holder.goods_price.setText(collection_Lists.get(position).get("goods_price").toString());
			// A fresh listener is attached on each bind, so a recycled row's delete view does not
			// keep the listener from its earlier position.
			holder.shanchu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
				}
			});
			
			return convertView;
		}
		class ViewHolder {
			ImageView image;
			TextView goods_name;
			TextView goods_price;
			TextView shanchu;
			View addres_xiugai;
		}
		
	}
	static Context context;
	private static Toast mToast = null; // 提示信息控件
	
	/**
	 * The first call makes the toast. Later calls change its text and duration and show the same
	 * object, so rapid messages replace one another instead of queuing.
	 */
	public static void showToast(String str) {
		if (mToast == null) {
			mToast = Toast.makeText(context,str, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(str);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}
}
