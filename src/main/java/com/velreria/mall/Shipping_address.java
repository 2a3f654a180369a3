/*
 * Lists the user's shipping addresses from the server and lets the user add one, edit one or, when
 * started with type "2", pick one to hand back. init wires the buttons and the list, then
 * volley_getdata POSTs to the find endpoint through a cookie-carrying Volley queue. Update_UI
 * parses the reply into addres_Lists and installs a fresh adapter that reads that list.
 * New_address and Edit_address are started for result with request codes 1 and 2, and a result of
 * 5 or 6 reloads the list. Picking an address returns result 5 with id, name, phone and address
 * extras.
 */
package com.velreria.mall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.android_timespace.R;
import com.velreria.http.Json_data;
import com.velreria.http.PreferencesCookieStore;
import com.sjkj.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class Shipping_address extends Activity{
    
    ListView listView;
    /**
     * One map per address, keyed by the server's field names; Update_UI replaces the whole list
     * and the adapter reads this field directly.
     */
    private ArrayList<HashMap<String, Object>>addres_Lists;
    private AddresListViewAdapter adapter;
    /**
     * Built lazily by getRequestQueue and reused for every reload.
     */
    RequestQueue requestQueue;
    View new_addres;
    /**
     * Loading dialog; both Volley callbacks dismiss it and null it, so it is only dismissed once.
     */
    Dialog dialog;
    /**
     * Comes from the caller's "type" extra; only "2" turns on pick-and-return mode.
     */
    String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shipping_address);
        
        type = getIntent().getStringExtra("type");
             
        init();
        
    }
    
    public void init(){
        TextView back = (TextView) findViewById(R.id.addresslist_backbutton);
        back.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        new_addres = findViewById(R.id.goodsaddss_xinjian);
        new_addres.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(Shipping_address.this, New_address.class);
                // Request code 1 pairs with case 1 in onActivityResult.
                startActivityForResult(intent,1);
            }
        });
        
        listView = (ListView) findViewById(R.id.goodsaddss_list);
        // Starts empty with no adapter attached, so the list shows nothing until the first
        // successful response.
        addres_Lists = new ArrayList<HashMap<String, Object>>();
        
        
        listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Outside pick mode a row tap does nothing; editing goes through each row's own
				// edit view instead.
				if(type.equals("2")){
					Intent intent_getaddress = new Intent();
					intent_getaddress.putExtra("id", addres_Lists.get(position).get("id").toString());
					// The server can omit consignee, so a fixed fallback name is sent instead.
					if(addres_Lists.get(position).containsKey("consignee")){
						intent_getaddress.putExtra("name", addres_Lists.get(position).get("consignee").toString());
					}else{
						intent_getaddress.putExtra("name", "匿名");
					}
					
					intent_getaddress.putExtra("dianhua", addres_Lists.get(position).get("consigneePhone").toString());
					intent_getaddress.putExtra("address", addres_Lists.get(position).get("descriptions").toString());
					// Result code 5 together with finish returns the selection to whichever
					// activity started this one for result.
					setResult(5, intent_getaddress);
					finish();
				}
			}
		});
        
        volley_getdata();
    }
    
    private RequestQueue getRequestQueue() {
        // One DefaultHttpClient backed by PreferencesCookieStore sends the stored cookies with
        // each request and keeps any it receives.
        if (requestQueue == null) {

            DefaultHttpClient httpclient = new DefaultHttpClient();
            CookieStore cookieStore = new PreferencesCookieStore(this);
            httpclient.setCookieStore(cookieStore);
            HttpStack httpStack = new HttpClientStack(httpclient);

            requestQueue = Volley.newRequestQueue(getApplicationContext(),
                    httpStack);
        }
        return requestQueue;
    }
    
    public void volley_getdata(){
        dialog=MyDialog.createLoadingDialog(this, "正在加载中");
        requestQueue = getRequestQueue();
        // The POST sends no body parameters, only the custom header below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://web.mall.example/mall/Receiptaddress/find.php", new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before the list is rebuilt, whether or not the
                        // reply turns out to be a success.
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }

                        Update_UI(response);
                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }

                        Log.e("", error.getMessage(), error);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("device", "android");
                return headers;
            }
        };
        requestQueue.add(stringRequest);
    }

    
    public void Update_UI(String json_data){
        try {
            JSONObject json_addres = new JSONObject(json_data);
            // Only resCode "00000" counts as success; any other code shows the server's resMsg as
            // a toast and leaves the current list as it is.
            if(json_addres.getString("resCode").equals("00000")) {
                 addres_Lists = Json_data.json_Array(json_addres.getString("data"));

                 // A new adapter is created on every successful load rather than notifying the old
                 // one, so the ListView fully rebinds to the new list.
                 adapter = new AddresListViewAdapter(Shipping_address.this);
                 listView.setAdapter(adapter);
            } else {
                Json_data.showToast(this,json_addres.getString("resMsg"));
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed, so the previous list stays on screen.
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Case 1 is the return from New_address and case 2 the return from Edit_address; the list
        // reloads only on their success codes 5 and 6.
        switch(requestCode){
        case 1:
            if(resultCode==5){
                volley_getdata();
            }
            break;
        case 2:
            if(resultCode==6){
                volley_getdata();
            }
            break;
         default: break;
        }
    }
    
    
    /**
     * The adapter holds no data of its own; getCount and getView index the outer addres_Lists, so
     * it always reflects the current list.
     */
    public class AddresListViewAdapter extends BaseAdapter{
           
           private Context context;
           private LayoutInflater inflater;
           
           public AddresListViewAdapter(Context context){
               this.context=context;
               inflater=LayoutInflater.from(context);
           }
           
           
            @Override
            public int getCount() {
                return addres_Lists.size();
            }

            @Override
            public Object getItem(int position) {
                // Returns null here, and getItemId returns 0, because the item listener indexes
                // addres_Lists by position directly.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(final int position,  View convertView, ViewGroup parent) {
                ViewHolder holder;
                // Standard view-holder reuse: inflate and look up the child views once, then fetch
                // them from the tag on recycled rows.
                if (convertView == null) {
                    // 获得容器
                    convertView = inflater.inflate(R.layout.address_listitem, null);
                    // 初始化组件
                    holder = new ViewHolder();
                    holder.username =(TextView) convertView.findViewById(R.id.addres_item_name);
                    holder.user_shouji = (TextView) convertView.findViewById(R.id.addres_item_shoujihao);
                    holder.addres_moren = (TextView) convertView.findViewById(R.id.addres_item_moren);
                    holder.addres_dizhi = (TextView) convertView.findViewById(R.id.addres_item_dizhi);
                    holder.addres_xiugai = convertView.findViewById(R.id.addres_xglayout);
 
                    // 给容器设置标签
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                
 
                if(addres_Lists.get(position).containsKey("consignee") ){
                    holder.username.setText(addres_Lists.get(position).get("consignee").toString());
                }else {
                    holder.username.setText("(匿名)");
                }
                holder.user_shouji.setText(addres_Lists.get(position).get("consigneePhone").toString());
                // The default badge is shown when isdefault equals "0".
                if(addres_Lists.get(position).get("isdefault").toString().equals("0")) {
                    holder.addres_moren.setVisibility(View.VISIBLE);
                }

                // The address parts are joined with no separator, so province A, city B, area C
                // and street D display as ABCD.
                holder.addres_dizhi.setText(addres_Lists.get(position).get("province").toString() +
                            addres_Lists.get(position).get("city").toString() +
                            addres_Lists.get(position).get("area").toString() + 
                            addres_Lists.get(position).get("streetAddress").toString());


                // The click listener is set again on every bind, so it captures the position the
                // recycled row now shows.
                holder.addres_xiugai.setOnClickListener(new OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        // Everything the edit screen needs is passed as string extras, and the
                        // name falls back to an empty string when consignee is missing.
                        Intent intent=new Intent(Shipping_address.this,Edit_address.class);
                        intent.putExtra("id", addres_Lists.get(position).get("id").toString());
                        if(addres_Lists.get(position).containsKey("consignee")){
                            intent.putExtra("name", addres_Lists.get(position).get("consignee").toString());
                        }else {
                           intent.putExtra("name", ""); 
                        }
                        
                        intent.putExtra("number", addres_Lists.get(position).get("consigneePhone").toString());
                        intent.putExtra("isdefault", addres_Lists.get(position).get("isdefault").toString());
                        intent.putExtra("addres",  addres_Lists.get(position).get("streetAddress").toString());
                        intent.putExtra("province",addres_Lists.get(position).get("province").toString());
                        intent.putExtra("city",addres_Lists.get(position).get("city").toString());
                        intent.putExtra("area",addres_Lists.get(position).get("area").toString());
                        // Request code 2 pairs with case 2 in onActivityResult, which reloads the
                        // list when the edit screen returns 6.
                        startActivityForResult(intent, 2);
                    }
                }); 
                return convertView;  
            }
            /**
             * Caches the row's child views so scrolling skips the repeated findViewById lookups.
             */
            class ViewHolder{
                TextView username;
                TextView user_shouji;
                TextView addres_moren;
                TextView addres_dizhi;
                View addres_xiugai;
            }
        }
}
