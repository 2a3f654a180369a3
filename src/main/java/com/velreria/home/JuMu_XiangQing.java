/*
 * Lists the still images of one program: the id extra is posted as programId, and on success the
 * returned array goes to an inner adapter that gives each row the height matching its image's
 * aspect ratio at full screen width. init reads the id and sends the request, Update_UI parses the
 * reply and sets the adapter, and getView loads each image twice, first as a bitmap to measure it
 * and then into the row's view. A holder field records which position a recycled row shows so a
 * late callback for an older position is dropped.
 */
package com.velreria.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.android_timespace.R;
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

public class JuMu_XiangQing extends Activity {
    /**
     * Program id from the Intent, sent as the programId parameter.
     */
    String jumu_id;
    Dialog dialog;
    RequestQueue requestQueue;
    Map<String, String> map;
    ListView listview_image;

    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jumu_xiangqing);
        waiter_application.getInstance().addActivity(this);
        init();
    }

    public void init() {
        TextView jumujieshao_backbutton = (TextView) findViewById(R.id.jumuxiangqing_backbutton);
        jumujieshao_backbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });
        jumu_id = getIntent().getStringExtra("id");
        listview_image = (ListView) findViewById(R.id.jumuxiangqing_image_list);
        map = new HashMap<String, String>();
        map.put("programId", jumu_id);
        volley_getdata("http://app.example/theater/programStills/findByProgramId.php");
    }

    /**
     * Builds the queue once; HttpClientStack lets Volley send through a DefaultHttpClient whose
     * cookie store is PreferencesCookieStore.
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
     * Shows the loading dialog and queues a POST with map as its form body; both listeners dismiss
     * the dialog before calling Update_UI or showing a network toast.
     */
    public void volley_getdata(String url_lian) {
        dialog = MyDialog.createLoadingDialog(JuMu_XiangQing.this, "正在加载中");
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
                Json_data.showToast(JuMu_XiangQing.this, "亲网络不稳定哦！");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Returns the map built in init, which holds only programId.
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

    public void Update_UI(String json_data) {
        try {
            JSONObject object = new JSONObject(json_data);
            String success = object.getString("resCode");
            if (success.equals("00000")) {
                // Each map in the parsed list must hold stillsImg, which getView reads as a
                // relative image path.
                ArrayList<HashMap<String, Object>> listmap_list_image = Json_data.json_Array(object.getString("data"));
                // An empty list leaves the ListView with no adapter, so nothing is shown and no
                // message appears.
                if (listmap_list_image.size() > 0) {
                    JuMuXiangqing_ViewAdapter adapteriamge = new JuMuXiangqing_ViewAdapter(this, listmap_list_image);
                    listview_image.setAdapter(adapteriamge);
                }
            } else {
                Json_data.showToast(JuMu_XiangQing.this,
                        object.getString("resMsg"));
            }
        } catch (JSONException e) {
            // A malformed reply is only printed; the dialog has already been dismissed.
            e.printStackTrace();
        }
    }

    /**
     * Feeds ListView one row per still; its constructor casts the context to Activity to read the
     * display width.
     */
    public class JuMuXiangqing_ViewAdapter extends BaseAdapter {
        private ArrayList<HashMap<String, Object>> goodsLists;
        private LayoutInflater inflater;// 视图容器
        private Context context;
        int screenWidth;// 屏幕宽度值
        int screenHeight;// 屏幕高度值
        /**
         * Last height computed by any row's callback; shared by all rows.
         */
        int imageHeight;

        public JuMuXiangqing_ViewAdapter(Context context, ArrayList<HashMap<String, Object>> goodsLists) {
            this.goodsLists = goodsLists;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            WindowManager windowManager = ((Activity) context).getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            screenWidth = display.getWidth();// 屏幕宽度（像素）
            screenHeight = display.getHeight();// 屏幕高度（像素）
        }

        @Override
        public int getCount() {
            return goodsLists.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return goodsLists.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.goods_details_listitem, null);
                holder = new ViewHolder();
                holder.image_Goods = (ImageView) convertView
                        .findViewById(R.id.goodsxx_listitem_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Marks which position this row shows now; the bitmap callback compares against it
            // because the row may be recycled before the load finishes.
            holder.position = position;
            holder.image_Goods.setScaleType(ImageView.ScaleType.FIT_XY);
            final ViewHolder holder1 = holder;
            // Load the bitmap first to size the view to the image's aspect ratio, then load it into the view
            Glide.with(context)
                    .load("http://app.example/" + goodsLists.get(position).get("stillsImg").toString())
                    .asBitmap().into(new SimpleTarget<Bitmap>() {
                                         @Override
                                         public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                             // A late result for an earlier position would
                                             // otherwise size and fill a row that now shows a
                                             // different still.
                                             if (holder1.position != position) {
                                                 return; // the row now shows another still
                                             }
                                             // Width is fixed to the screen and height follows the
                                             // image ratio; an 800 x 600 still on a 1080 px screen
                                             // gives 600 * 1080 / 800 = 810. Multiplying before
                                             // dividing keeps integer division from losing the
                                             // ratio.
                                             imageHeight = (resource.getHeight() * screenWidth) / resource.getWidth();
                                             LinearLayout.LayoutParams layoutParamspasm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight);
                                             holder1.image_Goods.setLayoutParams(layoutParamspasm);
                                             // The second load puts the image into the view now
                                             // that its height is set.
                                             Glide.with(context)
                                                     .load("http://app.example/" + goodsLists.get(position).get("stillsImg").toString())
                                                     .into(holder1.image_Goods);
                                         }
                                     }

                    );
            System.out.println(imageHeight);
            return convertView;
        }

        /**
         * Holds the row's image view and the position it currently shows.
         */
        class ViewHolder {
            ImageView image_Goods;
            int position;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // requestQueue is set here because init always calls volley_getdata, which builds it.
        requestQueue.stop();
    }
}
