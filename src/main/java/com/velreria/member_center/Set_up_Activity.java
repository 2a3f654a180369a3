/*
 * Lets the signed-in user view and change their profile: account, nickname and sex arrive as
 * Intent extras, and the avatar URL is loaded with Glide. Nickname and sex edits go through
 * volley_update, which stores the request type and parameters in fields; zhixing then switches on
 * that type to update the matching label. An avatar change runs from a gallery/camera choice,
 * through a crop activity, to a JPEG saved in DCIM and a base64 upload in volley_image. Both
 * upload paths share one lazily built RequestQueue whose HTTP client keeps cookies in
 * PreferencesCookieStore, and both use the shared loading `dialog` field.
 */
package com.velreria.member_center;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.example.android_timespace.Login_Activity;
import com.example.android_timespace.R;
import com.hyphenate.EMCallBack;
import com.hyphenate.chatuidemo.DemoHelper;
import com.velreria.adapter.MyApplication;
import com.velreria.http.Json_data;
import com.velreria.http.PreferencesCookieStore;
import com.sjkj.view.CircleImageView;
import com.sjkj.view.MyDialog;
import com.sjkj.view.ReadImgToBinary2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class Set_up_Activity extends Activity{
	View set_gainicheng_layout,set_xinbie_layout;
	TextView set_xianshi_nictext,set_xianshi_sextext;
	CheckBox nan_set,nv_set;
	EditText shuru;
	Dialog dialog;
	/**
	 * Request type of the latest volley_update call (1 nickname, 2 sex), read by zhixing when the
	 * response arrives.
	 */
	int fangf_bianli;
	/**
	 * Parameters of the latest volley_update call; getParams returns this field when Volley builds
	 * the body, not a copy taken at call time.
	 */
	Map<String, String> map;
	CircleImageView touxiang_image;
	RequestQueue requestQueue;
	 /* 拍照图片名称 */
	private static final String IMAGE_FILE_NAME = "pic.jpg";
	private static final String IMAGE_AVATAR ="avatar.jpg";
	/**
	 * The three request codes let onActivityResult tell gallery, camera and crop results apart.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;


	TextView setup_zhanghu;
	private String[] items = new String[] { "选择本地图片", "拍照" };
	private String imagePath;
	/**
	 * Set by the avatar source choice to "bendi.jpg" or "paizhao.jpg" and used as the cropped
	 * file's name; empty until a choice is made.
	 */
	String savedFileName="";
	/**
	 * One shared Toast, so showToast replaces a visible message instead of queueing another;
	 * context is set in onCreate, before showToast can run.
	 */
	private static Toast mToast = null;
	private static Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is added, so this must
		// precede setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_up_activity);
		context = Set_up_Activity.this;
		init();
	};
	public void init() {
		String zhanghao_value = getIntent().getStringExtra("zhanghao");
		String nicheng_value = getIntent().getStringExtra("nicheng");
		String sex_value = getIntent().getStringExtra("sex");
		String image_url = getIntent().getStringExtra("image");
		/*------------------------------返回按钮--------------------------*/
		TextView back = (TextView)findViewById(R.id.setup_backbutton);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		touxiang_image= (CircleImageView)findViewById(R.id.setup_touxiang_image);
		touxiang_image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getup_image();
			}
		});

		// A null or failing URL leaves the layout's default image in place, as Glide loads into
		// the view asynchronously.
		Glide.with(this)
				.load(image_url)
				.into(touxiang_image);

		setup_zhanghu = (TextView)findViewById(R.id.setup_zhanghu);
		set_xianshi_nictext= (TextView)findViewById(R.id.set_xianshi_nictext);
		set_xianshi_sextext= (TextView)findViewById(R.id.set_xianshi_sextext);
		setup_zhanghu.setText(zhanghao_value);
		set_xianshi_nictext.setText(nicheng_value);
		set_xianshi_sextext.setText(sex_value);
		/*------------------------------修改昵称按钮--------------------------*/
		View nicheng_layout_dianji = findViewById(R.id.set_nichengbutton_layout);
		set_gainicheng_layout = findViewById(R.id.set_gainicheng_layout);
		nicheng_layout_dianji.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each tap shows or hides the nickname edit panel; zhixing also hides it after a
				// successful update.
				if (View.GONE == set_gainicheng_layout.getVisibility()) {
					set_gainicheng_layout.setVisibility(View.VISIBLE);
				} else {
					set_gainicheng_layout.setVisibility(View.GONE);
				}
			}
		});
		/*------------------------------性别按钮--------------------------*/
		View set_sex_layout = findViewById(R.id.set_sex_layout);
		set_xinbie_layout = findViewById(R.id.set_xinbie_layout);
		set_sex_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (View.GONE == set_xinbie_layout.getVisibility()) {
					set_xinbie_layout.setVisibility(View.VISIBLE);
				} else {
					set_xinbie_layout.setVisibility(View.GONE);
				}
			}
		});
		/*------------------------------修改昵称部分--------------------------*/
		shuru = (EditText)findViewById(R.id.set_shurunicheng);
		TextView tijiao_nicheng = (TextView)findViewById(R.id.set_nicheng_tijiao_button);
		tijiao_nicheng.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Map<String, String> mapa = new HashMap<String, String>();
				mapa.put("username",shuru.getText().toString());
				// Only a name that passes isnichengNO is sent; anything else shows the 1–6
				// character hint and makes no request.
				if (isnichengNO(shuru.getText().toString())) {
					volley_update(1,"http://member-portal.example/sys/userManage/updateUserName.php", mapa);
				} else {
					showToast("请输入1-6位昵称");
				}
			}
		});

		/*------------------------------修改性别部分--------------------------*/
		nan_set = (CheckBox)findViewById(R.id.set_textxinbienan_button);
		nan_set.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The two boxes act as a radio pair: clicking one sets the other to the opposite
				// state, so after any click exactly one is checked.
				if (nan_set.isChecked()) {
					nv_set.setChecked(false);
				} else {
					nv_set.setChecked(true);
				}
			}
		});
		nv_set = (CheckBox)findViewById(R.id.set_textxinbienv_button);
		nv_set.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (nv_set.isChecked()) {
					nan_set.setChecked(false);
				} else {
					nan_set.setChecked(true);
				}
			}
		});
		TextView tijiao_xinbie = (TextView)findViewById(R.id.set_xinbie_tijiao_button);
		tijiao_xinbie.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Map<String, String> mapq = new HashMap<String, String>();
				// When nan_set is checked the request sends sex "1", otherwise "0"; zhixing reads
				// the same box again to choose the label.
				Boolean shif_nv = nan_set.isChecked();
				if (shif_nv) {
					mapq.put("sex","1");
				} else {
					mapq.put("sex","0");
				}
				volley_update(2,"http://member-portal.example/sys/userManage/updateUserSex.php", mapq);
			}
		});
		/*------------------------------退出登录页面--------------------------*/
		TextView tuichub = (TextView)findViewById(R.id.set_tuichu_button);
		tuichub.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				/*-----退出消息中心------*/
				out_logi();
				/*-----退出账号------*/
				tuichu();
			}
		});
	};

	public void out_logi() {
		// On success the posted Runnable is empty; only an error reaches the user, as a toast.
		DemoHelper.getInstance().logout(false, new EMCallBack() {
			@Override
			public void onSuccess() {

				runOnUiThread(new Runnable() {
					public void run() {
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, final String message) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(Set_up_Activity.this, "unbind devicetokens failed", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
	public void tuichu() {
		// Clearing this store removes the session that getRequestQueue's client and
		// Tea_record_webview read, before returning to the login screen.
		CookieStore cookieSt = new PreferencesCookieStore(Set_up_Activity.this);
		cookieSt.clear();
		Intent intent = new Intent(Set_up_Activity.this,Login_Activity.class);
		startActivity(intent);
		finish();
		MyApplication.getInstance().exit();
	}

	public static boolean isnichengNO(String nickname) {
		Pattern p = Pattern.compile("^[\u4E00-\u9FA5_a-zA-Z0-9_]{1,6}$");
		Matcher m = p.matcher(nickname);
		System.out.println(m.matches() + "---");
		return m.matches();
	}


	/*volley 上传*/
	public void volley_update(final int type,String url, final Map<String, String>datamap) {
		// The loading dialog is stored in the shared field so either response listener can dismiss
		// it.
		dialog= MyDialog.createLoadingDialog(Set_up_Activity.this,"正在加载中");
		map=datamap;
		fangf_bianli=type;
		// The return value is ignored because getRequestQueue assigns the requestQueue field,
		// which is non-null from here on.
		getRequestQueue();
		StringRequest stringRequest = new StringRequest(Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Dismissing and nulling the field means a later callback finds null and
						// does not dismiss again.
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						zhixing(fangf_bianli,response);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				Log.e("", error.getMessage(), error);
				huhu(error);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return map;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				// Every request from this screen carries a "device: android" header; volley_image
				// adds the same.
				headers.put("device","android");
				return headers;

			}};
		requestQueue.add(stringRequest);
	}

	public void huhu(final VolleyError error){
		Toast.makeText(this,error.getMessage(),Toast.LENGTH_LONG).show();
	}
	/**
	 * Builds the queue once on an HttpClient stack whose cookie store is PreferencesCookieStore,
	 * so stored session cookies go out with each request and cookies from responses are saved
	 * there.
	 */
	private RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			DefaultHttpClient mHttpClient = new DefaultHttpClient();
			CookieStore mCookieStore = new PreferencesCookieStore(this);
			mHttpClient.setCookieStore(mCookieStore);
			HttpStack httpStack = new HttpClientStack(mHttpClient);
			// The application context, not the activity, is handed to the queue.
			requestQueue = Volley.newRequestQueue(getApplicationContext(), httpStack);
		}
		return requestQueue;
	}

	public static void showToast(String text) {
		if (mToast == null) {
			mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}
	/**
	 * A resCode of "00000" counts as success: resMsg is shown, the panel is hidden and the label
	 * updated; any other code shows resMsg only. Malformed JSON or a missing key is printed and
	 * leaves the screen as it was.
	 */
	public void zhixing(final int type,final String json_data){
		switch (type) {
			case 1:
				/*修改昵称*/	//判断返回来的类型
				try {
					JSONObject object = new JSONObject(json_data);
					if (object.getString("resCode").equals("00000")) {
						Toast.makeText(this,object.getString("resMsg"),Toast.LENGTH_LONG).show();
						set_gainicheng_layout.setVisibility(View.GONE);
						// The label takes the EditText's text at response time, which is the value
						// sent unless edited meanwhile.
						set_xianshi_nictext.setText(shuru.getText().toString());
					} else{
						Toast.makeText(this,object.getString("resMsg"),Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case 2:
				/*修改性别*/	//判断返回来的类型
				try {
					JSONObject object = new JSONObject(json_data);
					if (object.getString("resCode").equals("00000")) {
						Toast.makeText(this,object.getString("resMsg"),Toast.LENGTH_LONG).show();
						set_xinbie_layout.setVisibility(View.GONE);
						// Checked nan_set shows 男, unchecked shows 女, the same box that chose "1"
						// or "0" in the request.
						Boolean shif_nv = nan_set.isChecked();
						if (shif_nv) {
							set_xianshi_sextext.setText("男");
						} else {
							set_xianshi_sextext.setText("女");
						}
					} else {
						Toast.makeText(this,object.getString("resMsg"),Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}
	}

	/**
	 * Matches 11 digits starting with 1 and then 3, 5, 7 or 8: "13812345678" matches,
	 * "12812345678" and "1381234567" do not.
	 */
	public static boolean isMobileNO(String mobiles) {//输入手机号码验证

		Pattern p = Pattern
				.compile("^[1][3578][0-9]{9}$");
		Matcher m = p.matcher(mobiles);
		System.out.println(m.matches() + "---");
		return m.matches();
	}

	/*上传图片*/
	//显示对话框
	public void getup_image(){
		// Item 0 opens the gallery and item 1 the camera, in the order of the items array.
		new AlertDialog.Builder(this)
				.setTitle("设置头像")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case 0:
								//手机本地图片
								savedFileName="bendi.jpg";
								Intent intentFromGallery = new Intent();
								intentFromGallery.setType("image/*"); // 设置文件类型
								intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
								startActivityForResult(intentFromGallery,
										IMAGE_REQUEST_CODE);
								break;
							case 1:
								//拍照
								savedFileName="paizhao.jpg";
								Intent intentFromCapture = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								// The camera writes its full image to DCIM/pic.jpg;
								// onActivityResult rebuilds this path because a camera given
								// EXTRA_OUTPUT returns no data.
								File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
								intentFromCapture.putExtra(
										MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(new File(path,
												IMAGE_FILE_NAME)));

								startActivityForResult(intentFromCapture,
										CAMERA_REQUEST_CODE);
								break;
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
	//ALERT_DIALOG对图片处理以及上传
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery results carry a content Uri in data, camera results are read from the fixed
		// file, and both go to startPhotoZoom; the crop result carries the bitmap in its extras.
		switch (requestCode){
			//本地图片
			case IMAGE_REQUEST_CODE:
				if (data != null) {
					Uri uri = data.getData();
					if (uri != null) {
						startPhotoZoom(data.getData());}}
				break;
			//拍照
			case CAMERA_REQUEST_CODE:
				File path = Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_DCIM);
				// Same DCIM/pic.jpg path that was passed as EXTRA_OUTPUT in getup_image.
				File tempFile = new File(path + "/" + IMAGE_FILE_NAME);
				startPhotoZoom(Uri.fromFile(tempFile));
				break;
			case RESULT_REQUEST_CODE:
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras!=null) {
						getImageToView(data);
					}
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/*控制剪切图片的大小*/
	public void startPhotoZoom(Uri uri) {
		Log.d("Test", "startPhotoZoom:"+uri);
		// Asks the crop activity for a 1:1 region scaled to 320×320 and, through return-data, for
		// the bitmap to come back in the result's extras under "data".
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}
	/*保存裁剪后的头像并上传*/
	private void getImageToView(Intent data) {
		Log.d("Test", "getImageToView:"+data.getExtras().toString());
		Bundle extras = data.getExtras();
		if (extras != null) {
			final Bitmap photo = extras.getParcelable("data");
			File path = Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DCIM);
			// The file name depends on the chosen source, so gallery and camera crops land in
			// different DCIM files.
			File tempFile = new File(path + "/" + savedFileName);
			try {
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(tempFile));
				// JPEG at quality 80; a write failure is only printed, and the upload still runs
				// because volley_image sends the in-memory bitmap, not the file.
				photo.compress(Bitmap.CompressFormat.JPEG, 80, bos);
				bos.flush();
				bos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			volley_image(photo);
			imagePath = tempFile.getPath();
		}
	}


	/**
	 * Uploads the cropped bitmap and, only on success, shows it in the avatar view, so a failed
	 * upload leaves the old image.
	 */
	public void volley_image(final Bitmap bitmap) {
		dialog= MyDialog.createLoadingDialog(Set_up_Activity.this,"正在加载中");
		getRequestQueue();
		StringRequest stringRequest = new StringRequest(Method.POST,
				"http://member-portal.example/sys/upload/appUpdatetx.php",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						try {
							JSONObject object = new JSONObject(response);
							if (object.getString("resCode").equals("00000")) {
								touxiang_image.setImageBitmap(bitmap);
								// Success and failure both show resMsg in a dialog; only success
								// changes the displayed avatar.
								dialoga("头像修改："+object.getString("resMsg"));
							} else {
								dialoga("头像修改："+object.getString("resMsg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				Log.e("", error.getMessage(), error);
				Json_data.showToast(Set_up_Activity.this, "亲网络不稳定哦！");
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				// The bitmap is base64-encoded as PNG inside getParams, so encoding happens when
				// Volley builds the body rather than here.
				String datas=ReadImgToBinary2.imgToBase64(null,bitmap,"PNG");
				map.put("image",datas);
				map.put("extensions","PNG");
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
	/**
	 * The dialog cannot be cancelled by back or outside touch, so the 确定 button is the only way to
	 * close it.
	 */
	protected void dialoga(String title) {
		AlertDialog.Builder banben = new AlertDialog.Builder(Set_up_Activity.this);
		banben.setTitle(title);
		banben.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialoginterface, int which) {
				dialoginterface.dismiss();
			}
		});
		banben.setCancelable(false);
		banben.show();
	}

}
