/*
 * Shows one theatre program: a POST at start fetches its details, which fill text views and two
 * images whose heights are scaled from the screen width, and two buttons open the detail and
 * purchase screens with the program id from that reply. init measures the screen, sizes the
 * images, wires the buttons and sends the request with an empty parameter map; Update_UI fills the
 * views and stores jumu_id. Both buttons read jumu_id when clicked, so before a successful reply
 * they pass null as the id extra.
 */
package com.velreria.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.velreria.adapter.waiter_application;
import com.velreria.http.Json_data;
import com.velreria.http.PreferencesCookieStore;
import com.sjkj.view.MyDialog;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class JuChang_jieshao extends Activity {
    /**
     * Screen width in pixels, read once in init and used to scale both image heights.
     */
    int screenWidth;// 屏幕宽度值
    int screenHeight;// 屏幕高度值
    TextView jumu_jieshao_jiage;
    ImageView image_tu;
    Map<String, String> map;
    RequestQueue requestQueue;
    TextView jumu_jieshao_yanchutime, jumu_jieshao_jutidizhi,
            jumu_jieshao_dianhua, jumu_jieshao_timu, jumu_jieshao_dizhi,
            jumu_jieshao_youxiaotime, jumu_jieshao_leixing,
            jumu_jieshao_wenzimiaoshu;
    ImageView jumu_jieshao_zuoweitu;
    View xiangqing_layout;
    Dialog dialog;
    /**
     * Program id from the reply; null until Update_UI succeeds.
     */
    String jumu_id;
    String url = "theater/program/find.php";


    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jumujieshao);
        waiter_application.getInstance().addActivity(this);
        init();
    }

    public void init() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        screenWidth = display.getWidth();// 屏幕宽度（像素）
        screenHeight = display.getHeight();// 屏幕高度（像素）
        TextView jumujieshao_backbutton = (TextView) findViewById(R.id.jumujieshao_backbutton);
        jumujieshao_backbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });
        image_tu = (ImageView) findViewById(R.id.jumu_jieshao_timutuimage);
        image_tu.setScaleType(ImageView.ScaleType.FIT_XY);
        // The header keeps a 750:348 ratio; on a 1080 px wide screen 1080 * 348 / 750 = 375840 /
        // 750, which is 501 after integer division.
        LinearLayout.LayoutParams layoutParamspm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth * 348 / 750);
        image_tu.setLayoutParams(layoutParamspm);
        jumu_jieshao_yanchutime = (TextView) findViewById(R.id.jumu_jieshao_yanchutime);
        jumu_jieshao_jutidizhi = (TextView) findViewById(R.id.jumu_jieshao_jutidizhi);
        jumu_jieshao_dianhua = (TextView) findViewById(R.id.jumu_jieshao_dianhua);
        xiangqing_layout = findViewById(R.id.jumu_jieshao_xiangqing_layout);
        xiangqing_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JuChang_jieshao.this, JuMu_XiangQing.class);
                // Reads jumu_id at click time, so it carries whatever the last reply stored.
                intent.putExtra("id", jumu_id);
                startActivity(intent);
            }
        });
        jumu_jieshao_wenzimiaoshu = (TextView) findViewById(R.id.jumu_jieshao_wenzimiaoshu);
        jumu_jieshao_zuoweitu = (ImageView) findViewById(R.id.jumu_jieshao_zuoweitu);
        jumu_jieshao_zuoweitu.setScaleType(ImageView.ScaleType.FIT_XY);
        // The seat map keeps a 750:1716 ratio; at 1080 px wide, 1080 * 1716 / 750 = 1853280 / 750,
        // which truncates to 2471.
        LinearLayout.LayoutParams layoutParamwz = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth * 1716 / 750);
        jumu_jieshao_zuoweitu.setLayoutParams(layoutParamwz);
        TextView jumu_jieshao_lijigoumai = (TextView) findViewById(R.id.jumu_jieshao_lijigoumai);
        jumu_jieshao_lijigoumai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JuChang_jieshao.this, Chuanju_xuanzhe.class);
                intent.putExtra("id", jumu_id);
                startActivity(intent);
            }
        });
        // Empty map, so the POST carries no form parameters.
        map = new HashMap<String, String>();
        // updateType 1 is the only case Update_UI handles.
        volley_getdata("http://app.example/theater/program/find.php", 1);
    }

    /**
     * Builds the queue once; HttpClientStack lets Volley send through a DefaultHttpClient whose
     * cookie store is PreferencesCookieStore, and the application context keeps this activity out
     * of the queue.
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

    /**
     * Shows the loading dialog and queues a POST; both listeners dismiss it first, then the reply
     * goes to Update_UI or a network toast is shown.
     */
    public void volley_getdata(String url_lian, final int updateType) {
        dialog = MyDialog.createLoadingDialog(JuChang_jieshao.this, "正在加载中");
        // Called for its side effect: it makes sure requestQueue is set before the add below.
        getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url_lian, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                Update_UI(updateType, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                Log.e("", error.getMessage(), error);
                Json_data.showToast(JuChang_jieshao.this, "亲网络不稳定哦！");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Read by Volley when it builds the body, so map must be set before the add.
                return map;
            }

            // 重写getHeaders()方法
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Every request carries a device header set to android.
                headers.put("device", "android");
                return headers;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * On resCode "00000" parses data, stores its id and fills the views; any other code shows
     * resMsg. A JSONException, including a missing field, is only printed, so views set before the
     * failing field keep their new text.
     */
    public void Update_UI(int updateType, String json_data) {
        if (updateType == 1) {
            try {
                JSONObject object = new JSONObject(json_data);
                String success = object.getString("resCode");
                if (success.equals("00000")) {
                    JSONObject data_get = new JSONObject(object.getString("data"));
                    jumu_id = data_get.getString("id");
                    Glide.with(JuChang_jieshao.this)
                            .load("http://app.example/" + data_get.getString("programImg"))
                            .into(image_tu);
                    jumu_jieshao_yanchutime.setText(data_get
                            .getString("performanceTimes"));
                    jumu_jieshao_jutidizhi.setText(data_get
                            .getString("programAddress"));
                    jumu_jieshao_dianhua.setText(data_get
                            .getString("bookingPhone"));
                    jumu_jieshao_wenzimiaoshu.setText(data_get
                            .getString("programDetails"));
                    Glide.with(JuChang_jieshao.this)
                            .load("http://app.example/" + data_get.getString("seatImgs"))
                            .into(jumu_jieshao_zuoweitu);
                } else {
                    Json_data.showToast(JuChang_jieshao.this,
                            object.getString("resMsg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // requestQueue is set by this point because init always calls volley_getdata, which builds
        // it.
        requestQueue.stop();
    }
}
