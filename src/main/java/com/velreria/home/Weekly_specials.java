/*
 * Shows one weekly special dish from the server, lets the user like or unlike it, and sends it to
 * the order screen for purchase. onCreate reads the dish id from the intent and calls init, which
 * binds the views, installs the click handlers and posts the first request. Every request goes
 * through volley_getdata, which sends the shared map field as POST parameters and passes the
 * reply, with a numeric code, to Update_UI. Code 1 fills the page, and codes 2 and 3 apply like
 * and unlike results. The buy button reads name, jiage and image_url, which only the code-1 reply
 * fills.
 */
package com.velreria.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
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

/**
 * 每周特价
 *
 */
public class Weekly_specials extends Activity {
    /**
     * Screen size in pixels, read in init. Only the width is used, to size the images in
     * Update_UI.
     */
    int screenWidth;
    int screenHeight;
    TextView meizhoutejia_xihua_zi;
    TextView caipin_name;//菜品名字
    TextView caipin_jiage;//菜品价格
    TextView caipin_yuanjia;//菜品原价
    TextView xihuan_renshu;//喜欢人数
    TextView tuijian_liyou;//推荐理由
    TextView canpin_jieshao;//菜品介绍
    TextView canpin_yongliao;//菜品用料
    TextView canpin_gongyi;//菜品工艺
    TextView xihuan_button;//我要立即购买
    ImageView image_tu;//菜品图片
    ImageView image_jieshao;//菜品介绍图片
    ImageView image_yongliao;//菜品用料图片
    ImageView image_gongyi;//菜品工艺图片
    ImageView image_xihuan;//特价菜品喜欢图片
    RequestQueue requestQueue;
    /**
     * POST parameters for the next request. getParams returns this field when Volley builds the
     * request body, so it must be assigned before volley_getdata is called. Assigning it again
     * changes what a request still waiting in the queue will send.
     */
    Map<String, String> map;
    /**
     * Loading dialog of the latest request. Both Volley callbacks dismiss it and reset it to null.
     */
    Dialog dialog;
    /**
     * id comes from the launching intent. name, jiage and image_url come from the first weekly
     * special in the code-1 reply and are null until that reply arrives.
     */
    String id,name,jiage,image_url;
    ArrayList<HashMap<String, Object>> listmap_chuan;
    /**
     * Chooses the request the like area sends: 0 posts likeById with reply code 2, and 1 posts
     * unLikeById with reply code 3. The code-1, code-2 and code-3 replies all set it.
     */
    int shifou=0;//是否喜欢 0为没喜欢 1为喜欢
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before content is set, which happens in setContentView below; Android rejects
        // window feature requests made after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 即隐藏标题
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weekly_specials);
        waiter_application.getInstance().addActivity(this);
        MyApplication.getInstance().addActivity(this);
        // Null if the intent lacks the extra. It is used unchanged in the like and unlike
        // parameters and in billInfos.
        id=getIntent().getStringExtra("id");
        init();
    }

    public  void  init(){
        TextView back=(TextView)findViewById(R.id.meizhoutejia_backbutton);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        meizhoutejia_xihua_zi=(TextView)findViewById(R.id.meizhoutejia_xihua_zi);
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        // Pixel width of the default display, from which Update_UI derives the image heights.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        caipin_name=(TextView)findViewById(R.id.weekly_specials_caip_name);//菜品名字
        caipin_jiage=(TextView)findViewById(R.id.weekly_specials_caip_jiage);//菜品价格
        caipin_yuanjia=(TextView)findViewById(R.id.weekly_specials_caip_yuanjia);//菜品原价
        // setFlags replaces the paint's flags with strike-through only, which crosses out the
        // original price.
        caipin_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        xihuan_renshu=(TextView)findViewById(R.id.weekly_specials_caip_xihuan); //喜欢人数
        tuijian_liyou=(TextView)findViewById(R.id.weekly_specials_tuijianliyou_title);//推荐理由
        canpin_jieshao=(TextView)findViewById(R.id.weekly_specials_jieshao_title);//菜品介绍
        canpin_yongliao=(TextView)findViewById(R.id.weekly_specials_yongliao_title);//菜品用料
        canpin_gongyi=(TextView)findViewById(R.id.weekly_specials_gongyi_title);//菜品工艺
        image_tu=(ImageView)findViewById(R.id.weekly_specials_image);//菜品图片
        image_jieshao=(ImageView)findViewById(R.id.weekly_specials_image_jieshao);//菜品介绍图片
        image_yongliao=(ImageView)findViewById(R.id.weekly_specials_image_yongliao);//菜品用料图片
        image_gongyi=(ImageView)findViewById(R.id.weekly_specials_image_gongyi); //菜品工艺图片
        image_xihuan=(ImageView)findViewById(R.id.xihuan_tejia_image);
        View layout_xihua=findViewById(R.id.xihuata_tejia_layout);
        // The tap only sends a request. The heart image, label and shifou change only after the
        // server answers with resCode 00000 in Update_UI.
        layout_xihua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(shifou==0){
                    map=new HashMap<String, String>();
                    map.put("id",id);
                    volley_getdata("http://api.example/activity/weeklySpecial/likeById.php",2);
                }else{
                    map=new HashMap<String, String>();
                    map.put("id",id);
                    volley_getdata("http://api.example/activity/weeklySpecial/unLikeById.php",3);
                }
            }
        });
        xihuan_button=(TextView)findViewById(R.id.weekly_specials_lijigoumai_button);  //我要立即购买
        xihuan_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a one-item cart for GouPiao_Order. Because the quantity is 1, the line
                // total dan_zongjia equals the unit price jiage. If the page data has not arrived
                // yet, these values are null.
                listmap_chuan=new ArrayList<HashMap<String, Object>>();
                HashMap<String,Object> map=new HashMap<String,Object>();
                map.put("image_url",image_url);
                map.put("name",name);
                map.put("jiage",jiage);
                map.put("num","1");
                map.put("dan_zongjia",jiage);
                listmap_chuan.add(map);
                Intent intent=new Intent(Weekly_specials.this,GouPiao_Order.class);
                intent.putExtra("arrayList",listmap_chuan);
                // billInfos is the id followed by _1, so id 12 gives 12_1. String.valueOf turns a
                // null id into the text null.
                intent.putExtra("billInfos", new StringBuilder(String.valueOf(id)).append("_1").toString());
                intent.putExtra("zongjia", jiage);
                intent.putExtra("type", "2");
                startActivity(intent);
            }
        });

        // Loads the page with reply code 1. No parameters have been put into map at this point.
        volley_getdata("http://api.example/home/findHome.php",1);
    }
    /**
     * Builds the queue lazily, once per activity, on an Apache HttpClient stack whose cookie store
     * is a PreferencesCookieStore, so every request goes through that store. Later calls return
     * the same queue.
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
        // Shows a loading dialog, then posts url_lian with map as form fields. The reply string
        // and shu go to Update_UI. A Volley error only closes the dialog and shows a toast, so the
        // screen keeps its previous state.
        dialog = MyDialog.createLoadingDialog(Weekly_specials.this, "正在加载中");
        // Called for its side effect of setting requestQueue, which the last line of this method
        // uses.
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
                        Update_UI(shu, response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                Log.e("", error.getMessage(), error);
                Json_data.showToast(Weekly_specials.this, "亲网络不稳定哦！");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // 在这里添加需要传递的参数
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Every request sends the header device: android.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("device", "android");
                return headers;
            }

        };
        requestQueue.add(stringRequest);
    }
    //UI更新
    public void Update_UI(int pan,String json_data){
        // pan gives the reply shape: 1 is page data, 2 is a like result and 3 is an unlike result;
        // any other value does nothing. JSON that fails to parse, or lacks resCode or resMsg,
        // throws JSONException, which is only printed, and the screen is left unchanged.
        if(pan==1){
            JSONObject object = null;
            try {
                object = new JSONObject(json_data);
                String resCode = object.getString("resCode");
                // Only resCode 00000 counts as success. Any other code shows the server's resMsg
                // as a toast.
                if (resCode.equals("00000")){
                    JSONObject object_data=new JSONObject(object.getString("data"));
                    // Only the first element of weeklySpecials is shown. An empty array leaves the
                    // page as laid out and leaves name, jiage and image_url unset.
                    ArrayList<HashMap<String, Object>> listmap_list_image= Json_data.json_Array(object_data.getString("weeklySpecials"));//扩展：截取objetc数组
                    if (listmap_list_image.isEmpty()) {
                        return; // 本周没有特价菜
                    }
                    name=listmap_list_image.get(0).get("specialName").toString();
                    caipin_name.setText(listmap_list_image.get(0).get("specialName").toString());//菜品名字
                    jiage=listmap_list_image.get(0).get("specialOffer").toString();
                    // The price is shown with a per-portion suffix, so a specialOffer of 28
                    // displays as 28元/1份.
                    caipin_jiage.setText(listmap_list_image.get(0).get("specialOffer").toString()+"元/1份");//菜品价格
                    caipin_yuanjia.setText(listmap_list_image.get(0).get("specialOriginalPrice").toString()+"元");//菜品原价
                    xihuan_renshu.setText(listmap_list_image.get(0).get("likeSum").toString()+"人");//喜欢人数
                    tuijian_liyou.setText(listmap_list_image.get(0).get("recommendReason").toString());//推荐理由
                    canpin_jieshao.setText(listmap_list_image.get(0).get("remarks").toString());//菜品介绍
                    canpin_yongliao.setText(listmap_list_image.get(0).get("material").toString());//菜品用料
                    canpin_gongyi.setText(listmap_list_image.get(0).get("technics").toString());//菜品工艺
                    // Each branch sets the same image, label and shifou combination that one of
                    // the like or unlike replies below sets.
                    if(listmap_list_image.get(0).get("isLike").toString().equals("1")){
                        image_xihuan.setImageResource(R.drawable.xihuan_tejia);
                        meizhoutejia_xihua_zi.setText("喜欢TA");
                        shifou=0;
                    }else{
                        image_xihuan.setImageResource(R.drawable.xihuan_tejia_xz);
                        meizhoutejia_xihua_zi.setText("");
                        shifou=1;
                    }
                    image_url=listmap_list_image.get(0).get("specialImage").toString();
                    image_tu.setScaleType(ImageView.ScaleType.FIT_XY);
                    // The main image height is screenWidth*510/750 in integer arithmetic, which
                    // keeps a 750:510 ratio. A 1080-pixel-wide screen gives 550800/750 = 734
                    // pixels.
                    LinearLayout.LayoutParams layoutParamspm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,screenWidth*510/750);
                    image_tu.setLayoutParams(layoutParamspm);
                    Glide.with(Weekly_specials.this).load(listmap_list_image.get(0).get("specialImage").toString()).into(image_tu);//菜品图片

                    // The three detail images use a 750:504 ratio. At width 1080 that is
                    // 544320/750 = 725 pixels, since the fraction is dropped.
                    LinearLayout.LayoutParams layoutParamspm1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,screenWidth*504/750);
                    image_jieshao.setLayoutParams(layoutParamspm1);
                    Glide.with(Weekly_specials.this).load(listmap_list_image.get(0).get("remarksImg").toString()).into(image_jieshao);//菜品介绍图片

                    LinearLayout.LayoutParams layoutParamspm2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,screenWidth*504/750);
                    image_yongliao.setLayoutParams(layoutParamspm2);
                    Glide.with(Weekly_specials.this).load(listmap_list_image.get(0).get("materialImg").toString()).into(image_yongliao);//菜品用料图片

                    LinearLayout.LayoutParams layoutParamspm3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,screenWidth*504/750);
                    image_gongyi.setLayoutParams(layoutParamspm3);
                    Glide.with(Weekly_specials.this).load(listmap_list_image.get(0).get("technicsImg").toString()).into(image_gongyi);//菜品工艺图片
                }else{
                    Json_data.showToast(Weekly_specials.this,object.getString("resMsg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // After a successful like, shifou becomes 1 so that the next tap sends an unlike request,
        // and the server's message is shown.
        if(pan==2){
            JSONObject object = null;
            try {
                object = new JSONObject(json_data);
                String resCode = object.getString("resCode");
                if (resCode.equals("00000")){
                    shifou=1;
                    image_xihuan.setImageResource(R.drawable.xihuan_tejia_xz);
                    meizhoutejia_xihua_zi.setText("");
                    Json_data.showToast(Weekly_specials.this,object.getString("resMsg"));
                }else{
                    Json_data.showToast(Weekly_specials.this,object.getString("resMsg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // After a successful unlike, shifou goes back to 0 so that the next tap sends a like
        // request again.
        if(pan==3){
            JSONObject object = null;
            try {
                object = new JSONObject(json_data);
                String resCode = object.getString("resCode");
                if (resCode.equals("00000")){
                    shifou=0;
                    image_xihuan.setImageResource(R.drawable.xihuan_tejia);
                    meizhoutejia_xihua_zi.setText("喜欢TA");
                    Json_data.showToast(Weekly_specials.this,object.getString("resMsg"));
                }else{
                    Json_data.showToast(Weekly_specials.this,object.getString("resMsg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatcher threads, so queued requests are no longer processed after
        // the activity is gone.
        requestQueue.stop();
    }
}
