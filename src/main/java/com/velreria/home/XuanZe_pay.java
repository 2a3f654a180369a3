/*
 * Lets the user choose Alipay or WeChat and pays an order through Ping++. onCreate reads the order
 * id, order number and total from the intent. The pay button posts the id and a payment type to
 * the server through volley_getdata, and Update_UI hands the returned charge data to
 * Pingpp.createPayment. Ping++ reports the outcome in onActivityResult, which shows it in a dialog
 * that cannot be cancelled. Confirming a success calls waiter_application's exit.
 */
package com.velreria.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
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
import com.velreria.adapter.waiter_application;
import com.velreria.http.Json_data;
import com.velreria.http.PreferencesCookieStore;
import com.pingplusplus.android.Pingpp;
import com.sjkj.view.MyDialog;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付页面
 *
 */
public class XuanZe_pay extends Activity {
    RequestQueue requestQueue;
    /**
     * Parameters of the pay request. getParams returns this field when Volley builds the body, so
     * the pay button assigns it before calling volley_getdata.
     */
    Map<String, String> map;
    Dialog dialog;
    CheckBox zhifubao_xuanzhong,weixin_xuanzhong;
    /**
     * The server only receives id. zongjia and order_hao are only displayed, on the pay button and
     * in the order-number text.
     */
    String zongjia,id,order_hao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 即隐藏标题
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xuanze_pay);
        waiter_application.getInstance().addActivity(this);
        id=getIntent().getStringExtra("id");
        order_hao=getIntent().getStringExtra("order_hao");
        zongjia=getIntent().getStringExtra("zongjia");
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check is needed because the queue only exists after a pay request has been
        // made.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    public  void  init(){
        TextView back=(TextView)findViewById(R.id.shouyintai_backbutton);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView order_haotext=(TextView)findViewById(R.id.zhifu_order_hao);
        order_haotext.setText(order_hao);
        zhifubao_xuanzhong=(CheckBox)findViewById(R.id.zhifubao_xuanzhong);//支付宝选中
        zhifubao_xuanzhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.isClickable()){
                    weixin_xuanzhong.setChecked(false);
                }else{
                    weixin_xuanzhong.setChecked(true);
                }
            }
        });
        // Assigned after the Alipay listener is installed. That listener only reads this field on
        // a click, by which time it is set.
        weixin_xuanzhong=(CheckBox)findViewById(R.id.weixin_xuanzhong);//微信选中
        weixin_xuanzhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.isClickable()){
                    zhifubao_xuanzhong.setChecked(false);
                }else{
                    zhifubao_xuanzhong.setChecked(true);
                }
            }
        });
        TextView zhifu__lijizhifu=(TextView)findViewById(R.id.zhifu__lijizhifu);//立即支付
        zhifu__lijizhifu.setText("确认支付 ￥"+zongjia);
        zhifu__lijizhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If both boxes are checked, Alipay is used because it is tested first. The
                // request sends type 1 for Alipay and 5 for WeChat; both go to the same endpoint
                // with reply code 1.
                if(zhifubao_xuanzhong.isChecked()||weixin_xuanzhong.isChecked()){//选了支付方式就请求服务器
                    if(zhifubao_xuanzhong.isChecked()){
                        map=new HashMap<String, String>();
                        map.put("id", id);
                        map.put("type","1");//支付宝
                        volley_getdata("http://api.example/ping/pay.php", 1);
                    }else{
                        map=new HashMap<String, String>();
                        map.put("id", id);
                        map.put("type","5");//微信
                        volley_getdata("http://api.example/ping/pay.php", 1);
                    }
                }else{
                    Json_data.showToast(XuanZe_pay.this,"选择支付方式");
                }
            }
        });
    }
    /**
     * Builds one queue lazily on an Apache HttpClient stack backed by PreferencesCookieStore.
     * Later calls return that same queue.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            HttpStack stack = null;
            DefaultHttpClient httpclient = new DefaultHttpClient();
            CookieStore cookieStore = new PreferencesCookieStore(this);//联网,获得cookie
            httpclient.setCookieStore(cookieStore);//联网,获得cookie
            stack = new HttpClientStack(httpclient);
            requestQueue = Volley.newRequestQueue(getApplicationContext(),stack);
        }
        return requestQueue;
    }
    //volley方式获取接口
    public void volley_getdata(String url_lian, final int shu) {
        // Shows a loading dialog and posts url_lian with map as form fields and a device header.
        // The reply goes to Update_UI with shu, while a Volley error only closes the dialog and
        // shows a toast.
        dialog = MyDialog.createLoadingDialog(XuanZe_pay.this, "正在加载中");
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
                        Update_UI(response,shu);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                Log.e("", error.getMessage(), error);
                Json_data.showToast(XuanZe_pay.this, "亲网络不稳定哦！");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // 在这里添加需要传递的参数
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("device", "android");
                return headers;
            }

        };
        requestQueue.add(stringRequest);
    }
    //UI更新
    public void Update_UI(String json_data,int shuju){
        // Only code 1 is handled. On resCode 00000, the data field is read as a string and passed
        // to Ping++ as the charge. Ping++ opens its payment screen and returns through
        // onActivityResult with REQUEST_CODE_PAYMENT.
        if(shuju==1){//获取的支付凭据
            JSONObject object = null;
            try {
                object = new JSONObject(json_data);
                String resCode = object.getString("resCode");
                if (resCode.equals("00000")){
                    String data_shu=object.getString("data");
                    Pingpp.createPayment(XuanZe_pay.this, data_shu);
                }else{
                    Json_data.showToast(XuanZe_pay.this,object.getString("resMsg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Only RESULT_OK is examined, so any other result code shows nothing. A pay_result
            // other than the three strings checked below is also ignored.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                /* 处理返回值
                 * "success" - payment succeed
                 * "fail"    - payment failed
                 * "invalid" - payment plugin not installed
                 */
                if(result.equals("success")){
                    dialoga(1,"支付成功！");
                }
                if(result.equals("fail")){
                    dialoga(2,"支付失败！");
                }
                if(result.equals("invalid")){
                    dialoga(3,"请安装支付插件");
                }
            }
        }
    }
    /**
     * kind 1, a success, makes the button dismiss the dialog and then call
     * waiter_application.getInstance().exit(); kinds 2 and 3 only dismiss it. Because
     * setCancelable(false) makes the button the only way to close the dialog, the back key cannot
     * skip the exit that follows a success.
     */
    protected void dialoga(final int kind ,String message){
        AlertDialog.Builder banben=new AlertDialog.Builder(XuanZe_pay.this);
        banben.setMessage(message);
        banben.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (kind == 1) {
                    dialog.dismiss();
                    waiter_application.getInstance().exit();
                } else {
                    dialog.dismiss();
                }
            }
        });
        banben.setCancelable(false);
        banben.show();
    }
}
