/*
 * Loads and lists the private booking records. On creation the screen posts to a bill-listing
 * endpoint through a Volley queue whose HTTP client keeps cookies in a PreferencesCookieStore, and
 * it shows a loading dialog until the reply arrives. A success code in the reply turns its nested
 * list array into string-keyed maps in record_list, which the inner adapter reads directly for
 * every row. An empty list reveals a placeholder text instead, and failures appear through one
 * shared toast. The queue is stopped when the activity is destroyed.
 */
package com.velreria.member_center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.velreria.adapter.MyApplication;
import com.velreria.http.PreferencesCookieStore;
import com.sjkj.view.MyDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私人定制记录
 */
public class Private_custom_record extends Activity {

    ListView listView;
    private ArrayList<HashMap<String, Object>> record_list;
    private Private_custom_recordListViewAdapter adapter;
    Dialog dialog;
    RequestQueue requestQueue;
    /**
     * Set in onCreate and read by the static showToast, so a toast shown before any instance is
     * created would get a null context.
     */
    static Context context;
    /**
     * One Toast object is reused, so a new message replaces the text of the current toast rather
     * than queuing behind it.
     */
    private static Toast mToast = null;
    TextView siren_zanwu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this stays ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.private_custom_record);
        MyApplication.getInstance().addActivity(this);
        context = this;
        init();
    }

    public void init() {
        siren_zanwu = (TextView) findViewById(R.id.siren_zanwu);
        TextView back = (TextView) findViewById(R.id.private_custom_record_backbutton);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.private_custom_record_list);
                // The request starts at once, so the list view and placeholder must already be
                // looked up, because huidiao uses both.
                volley_zhuce();

    }

    /**
     * Builds the queue only on first use. Its client sends and stores cookies through the
     * PreferencesCookieStore, and later calls return the same queue.
     */
    private RequestQueue getRequestQueue() {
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

    public void volley_zhuce() {
        dialog = MyDialog.createLoadingDialog(this, "正在加载中");
        // Must come before the add below, which uses requestQueue directly and needs it set here.
        getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://api.example/customize/bill/findBill.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        // Cleared after dismissing so each listener can check it independently;
                        // only one of the two listeners runs for a given request.
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        huidiao(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }

                Log.e("", error.getMessage(), error);
                // Every request failure, whatever its cause, shows the same network message.
                showToast("亲网络不稳定哦！");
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

    /**
     * Expects resCode plus a data field holding a list. data and list are read as strings and
     * parsed again, which works for nested objects because getString returns their JSON text. Any
     * other code shows resMsg. A parse error is only printed, so neither the list nor the
     * placeholder appears.
     */
    public void huidiao(String json_data) {

        try {
            JSONObject object = new JSONObject(json_data);
            if (object.getString("resCode").equals("00000")) {

                String list = new JSONObject(object.getString("data")).getString("list");
                record_list = getjson(list);
                // The adapter is attached only when there are rows; otherwise the placeholder text
                // is made visible.
                if(record_list.size()>0){
                    adapter = new Private_custom_recordListViewAdapter(this);
                    listView.setAdapter(adapter);
                }else{
                    siren_zanwu.setVisibility(View.VISIBLE);
                }

            } else {
                showToast(object.getString("resMsg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void showToast(String text) {
        if (mToast == null) {
            mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(android.widget.Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * Copies each key of one JSON object as an optString value. If the text fails to parse, the
     * constructor throws before any key is added, so an empty map is returned.
     */
    public HashMap<String, Object> getmap(String orde) {
        HashMap<String, Object> order_m = new HashMap<String, Object>();
        JSONObject orders;
        try {
            orders = new JSONObject(orde);
            Iterator<String> it = orders.keys();
            while (it.hasNext()) {
                String key = it.next();
                order_m.put(key, orders.optString(key));
            }
            return order_m;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return order_m;
    }

    /**
     * Unlike getmap, values are kept as raw opt results (Integer, String and so on), which is why
     * the adapter calls toString on them. For example, [{"typeId":1}] yields one map whose typeId
     * is Integer 1, read as "1". Text that is not an array yields an empty list.
     */
    public ArrayList<HashMap<String, Object>> getjson(String json) {

        ArrayList<HashMap<String, Object>> jsondata = new ArrayList<HashMap<String, Object>>();

        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(json);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject object = (JSONObject) jsonArray.get(i);

                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                Iterator<String> it = object.keys();
                while (it.hasNext()) {

                    String key = it.next();
                    hashMap.put(key, object.opt(key));

                }
                jsondata.add(hashMap);
            }
            return jsondata;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsondata;

    }

    private static SimpleDateFormat sf = null;
    /**
     * Treats time as milliseconds since the epoch and formats it as a date in the device's default
     * time zone. For example, "86400000" is one day after the epoch. Non-numeric text throws
     * NumberFormatException.
     */
    public static String getDateToString(String time) {

        Long shijian = Long.valueOf(time);
        Date d = new Date(shijian);
        sf = new SimpleDateFormat("yyyy-MM-dd");
        sf.format(d);
        return sf.format(d);
    }

    /**
     * Row count and row content come straight from the activity's record_list, so that list must
     * not change without the adapter being notified.
     */
    public class Private_custom_recordListViewAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        public Private_custom_recordListViewAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return record_list.size();
        }

        @Override
        public long getItemId(int arg0) {

            return 0;
        }

        @Override
        public Object getItem(int arg0) {

            return null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            ViewHolder holder;
            // A fresh row is inflated and its views are cached in a ViewHolder tag; recycled rows
            // reuse that tag and skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.venue_booking_record_listitem, null);
                holder = new ViewHolder();
                holder.quyu = (TextView) convertView.findViewById(R.id.changdi_liulan_quyu);
                holder.time = (TextView) convertView.findViewById(R.id.changdi_liulan_time);
                holder.renshu = (TextView) convertView.findViewById(R.id.changdi_liulan_renshu_zuoshu);
                holder.daochang = (TextView) convertView.findViewById(R.id.changdi_liulan_daochang);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // typeId "1" and "2" each pick their own label, and any other value falls to the third
            // label.
            if (record_list.get(position).get("typeId").toString().equals("1")) {
                holder.quyu.setText("酒吧私人预订");
            }else if (record_list.get(position).get("typeId").toString().equals("2")) {
                holder.quyu.setText("商务私人预订");
            }else{
                holder.quyu.setText("宴会私人预订");
            }

            holder.time.setText("预定入场时间:" + getDateToString(record_list.get(position).get("einlassTime").toString()));
            holder.renshu.setText("预定人数:" + record_list.get(position).get("peopleCount").toString());
            // status "1" shows the arrived label, and every other status shows the booked label.
            if(record_list.get(position).get("status").toString().equals("1")){
                holder.daochang.setText("到场");
            }else{
                holder.daochang.setText("预订");
            }
            return convertView;
        }

        class ViewHolder {

            TextView quyu, time, renshu,daochang;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // requestQueue is created in init through volley_zhuce, so it is set by the time the
        // activity is destroyed.
        requestQueue.stop();
    }
}
