/*
 * Shows a ticket order summary built from Intent extras and, when the pay area is tapped, posts
 * the bill string to one of two place-order endpoints chosen by the "type" extra, opening
 * XuanZe_pay with the total, order id and order number once the reply's resCode is "00000". init
 * reads the extras, wires both click handlers and calls stedata, which inflates one row per entry
 * of the passed list. volley_getdata sends a form POST through a lazily built Volley queue whose
 * Apache HttpClient uses PreferencesCookieStore, and Update_UI parses the JSON reply. The map
 * field is state shared with the request: the pay handler fills it just before sending and
 * getParams returns it when Volley builds the body.
 */
package com.velreria.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.bumptech.glide.Glide;
import com.example.android_timespace.R;
import com.velreria.adapter.MyApplication;
import com.velreria.adapter.waiter_application;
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

public class GouPiao_Order extends Activity {
    /**
     * Raw bill text from the Intent, sent unchanged as the billStr form parameter.
     */
    String billInfos;
    /**
     * "1" selects the theatre endpoint and "2" the weekly-special endpoint; any other value makes
     * the pay tap send nothing.
     */
    String type;
    /**
     * Total from the Intent; shown in the price label and forwarded to the payment screen.
     */
    String zongjia = "";
    /**
     * Form parameters for the next request; replaced on every pay tap.
     */
    Map<String, String> map;
    private ArrayList<HashMap<String, Object>> record_list;
    /**
     * Stays null until the first pay tap builds it through getRequestQueue.
     */
    RequestQueue requestQueue;
    /**
     * Loading dialog of the request in flight; each listener dismisses it and sets it back to
     * null.
     */
    Dialog dialog;

    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, so this runs
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goupiao_order);
        waiter_application.getInstance().addActivity(this);
        MyApplication.getInstance().addActivity(this);
        init();
    }


    public void init() {
        type = getIntent().getStringExtra("type");
        zongjia = getIntent().getStringExtra("zongjia");
        billInfos = getIntent().getStringExtra("billInfos");
        record_list = new ArrayList<HashMap<String, Object>>();
        // Each map must hold image_url, name, jiage, num and dan_zongjia, since stedata calls
        // toString on every one of them.
        record_list = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("arrayList");
        TextView back = (TextView) findViewById(R.id.goupiaoorder_backbutton);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });
        View goupiao_order_pay_layout = findViewById(R.id.goupiao_order_pay_layout);
        goupiao_order_pay_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new map per tap, so the request carries only billStr and no keys left from
                // before.
                map = new HashMap<String, String>();
                map.put("billStr", billInfos);
                if (type.equals("1")) {
                    // updateType 2 routes the reply to the order branch of Update_UI, which opens
                    // the payment screen.
                    volley_getdata("http://app.example/theater/theatreTickets/placeOrder.php", 2);
                }
                if (type.equals("2")) {
                    volley_getdata("http://app.example/activity/weeklySpecial/placeOrder.php", 2);
                }
            }
        });
        TextView zongjia_text = (TextView) findViewById(R.id.goupiao_order_zongjia);
        zongjia_text.setText("实付款: ￥" + zongjia);
        // Runs after record_list is assigned, because stedata iterates it.
        stedata();
    }


    /**
     * Inflates one goupiao_order_listitem per record and appends it to the LinearLayout in list
     * order; every row is built at once, with no view recycling.
     */
    public void stedata() {
        LinearLayout food_listlayout_content = (LinearLayout) findViewById(R.id.goupiao_listlayout_item);
        for (int i = 0; i < record_list.size(); i++) {
            View convertView = LayoutInflater.from(GouPiao_Order.this).inflate(R.layout.goupiao_order_listitem, null);
            ImageView image = (ImageView) convertView.findViewById(R.id.goupiaoorder_list_item_image);
            TextView title = (TextView) convertView.findViewById(R.id.goupiaoorder_name);
            TextView view = (TextView) convertView.findViewById(R.id.goupiaoorder_leixing);
            TextView jiage = (TextView) convertView.findViewById(R.id.goupiaoorder_list_itemjiage);
            TextView fenshu = (TextView) convertView.findViewById(R.id.goupiao_list_geshu);
            TextView dan_zong = (TextView) convertView.findViewById(R.id.goupiaoorder_item_dange_jiage);
            // Gives each quantity label the row index as its id (0, 1, 2, ...), so after this it
            // can no longer be found by R.id.goupiao_list_geshu.
            fenshu.setId(i);
            TextView goupiaoorder_item_num = (TextView) convertView.findViewById(R.id.goupiaoorder_item_num);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // Glide.with(activity) ties the image load to this activity's lifecycle.
            Glide.with(GouPiao_Order.this)
                    .load(record_list.get(i).get("image_url").toString())
                    .into(image);
            title.setText(record_list.get(i).get("name").toString());
            jiage.setText("￥" + record_list.get(i).get("jiage").toString());
            fenshu.setText("× " + record_list.get(i).get("num").toString());
            // The same quantity is shown in a second label of the row.
            goupiaoorder_item_num.setText("× " + record_list.get(i).get("num").toString());
            dan_zong.setText("￥" + record_list.get(i).get("dan_zongjia").toString());
            food_listlayout_content.addView(convertView);
        }
    }

    /**
     * Builds the queue once and reuses it; HttpClientStack lets Volley send through a
     * DefaultHttpClient whose cookie store is PreferencesCookieStore. The application context is
     * passed so the queue does not hold this activity.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            DefaultHttpClient httpclient = new DefaultHttpClient();
            CookieStore cookieStore = new PreferencesCookieStore(this);
            httpclient.setCookieStore(cookieStore);
            HttpStack httpStack = new HttpClientStack(httpclient);
            requestQueue = Volley.newRequestQueue(getApplicationContext(), httpStack);
        }
        return requestQueue;
    }

    /**
     * Shows the loading dialog, then queues a POST; the success listener hands the reply and
     * updateType to Update_UI, the error listener logs and shows a network toast.
     */
    public void volley_getdata(String url_lian, final int updateType) {
        dialog = MyDialog.createLoadingDialog(GouPiao_Order.this, "正在加载中");
        // Called for its side effect: it makes sure requestQueue is set before the add at the
        // end.
        getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url_lian,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        Update_UI(response, updateType);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                Log.e("", error.getMessage(), error);
                Json_data.showToast(GouPiao_Order.this, "亲网络不稳定哦！");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley reads this when it builds the body, so map must be filled before the
                // request is added.
                return map;
            }

            // 重写getHeaders()方法
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Every request carries a device header set to android.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("device", "android");
                return headers;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * updateType 1 only reports resMsg when resCode is not "00000"; updateType 2 also reads the
     * order from data and opens the payment screen on success. A JSONException is only printed,
     * and by then the dialog is already gone, so a malformed reply ends with no message.
     */
    public void Update_UI(String json_data, int updateType) {
        if (updateType == 1) {
            try {
                JSONObject object = new JSONObject(json_data);
                String success = object.getString("resCode");
                if (!success.equals("00000")) {
                    Json_data.showToast(GouPiao_Order.this, object.getString("resMsg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (updateType == 2) {
            try {
                JSONObject object = new JSONObject(json_data);
                String success = object.getString("resCode");
                if (success.equals("00000")) {
                    // data is read as a string and parsed again, so it must hold a JSON object;
                    // its id and number become the extras id and order_hao.
                    JSONObject data = new JSONObject(object.getString("data"));
                    Intent myIntent = new Intent(this, XuanZe_pay.class);
                    myIntent.putExtra("zongjia", zongjia);
                    myIntent.putExtra("id", data.getString("id"));
                    myIntent.putExtra("order_hao", data.getString("number"));
                    startActivity(myIntent);
                } else {
                    Json_data.showToast(GouPiao_Order.this, object.getString("resMsg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Needed because the queue exists only after the pay area has been tapped.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
