/*
 * Shows a zooming carousel of four drawable images with a row of dots that marks the current page.
 * onCreate runs init_ui, which calls initViewData to build one full-size ImageView per entry of
 * mImgIds and one dot per page. It then gives dViewPager a ZoomOutPageTransformer and an inline
 * PagerAdapter over that list, and GuidePageChangeListener keeps the dots in step with the
 * selected page. init builds a second carousel: a ClipViewPager sized from the screen width, drawn
 * with a ScalePageTransformer and fed image ids through TubatuAdapter, whose pages readBitMap
 * decodes at reduced size.
 */
package com.velreria.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.android_timespace.R;
import com.velreria.adapter.MyApplication;
import com.sjkj.view.ClipViewPager;
import com.sjkj.view.GalleryFlow;
import com.sjkj.view.RecyclingPagerAdapter;
import com.sjkj.view.ScalePageTransformer;
import com.sjkj.view.ViewPagerCompat;
import com.sjkj.view.ZoomOutPageTransformer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Stepsetp_gold_Activity extends Activity{
	
	
	/**
	 * One dot view per page, filled in initViewData; its length equals mImageViews.size(), which
	 * lets onPageSelected index it by page position.
	 */
	private ImageView[] imageViews;
	private ImageView imageView;
	LayoutInflater lInflater;
	GalleryFlow gallery_home;
	
	
	
	ClipViewPager mViewPager;
    private TubatuAdapter mPagerAdapter;
    
    /*新的滚动的组件*/
    private ViewPagerCompat dViewPager;
	private ViewGroup group;
	
	
	int screenWidth;
	int screenHeight;
	
	
	/**
	 * Page views for the inline PagerAdapter, whose positions index straight into this list, so it
	 * must be filled before that adapter is set.
	 */
	private List<View> mImageViews = new ArrayList<View>();
	
	int[] mImgIds = {R.drawable.bijia_1,R.drawable.bijia_2,R.drawable.bijia_3,R.drawable.bijia_4};
	
	public static int[] images=new int []{R.drawable.paihangbang,R.drawable.paihangbang,R.drawable.paihangbang};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stepsetp_gold);
		MyApplication.getInstance().addActivity(this);
		 init_ui();
		 
		
		
	}
	
	
	
	public void init(){
		TextView back=(TextView)findViewById(R.id.setp_gold_backbutton);
		back.setOnClickListener(
		new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Stepsetp_gold_Activity.this.finish();
			}
		});
		
		        mViewPager = (ClipViewPager) findViewById(R.id.viewpager_henghua);
		        
		        mViewPager.setPageTransformer(true, new ScalePageTransformer());
		        // 将容器上的触摸事件交给ViewPager处理
		        findViewById(R.id.page_container).setOnTouchListener(new OnTouchListener() {

		            @Override
		            public boolean onTouch(View v, MotionEvent event) {

		                // Touches that reach the container are handed to the pager, so a drag that
		                // starts beside the pager still scrolls it; the returned result tells the
		                // container whether the event was used.
		                return mViewPager.dispatchTouchEvent(event);
		            }

		        });
		        
		        mPagerAdapter = new TubatuAdapter(this);
		        mViewPager.setAdapter(mPagerAdapter);
		        
		        // initData needs mViewPager and mPagerAdapter assigned first, since it sets the
		        // offscreen limit on the one and loads ids into the other.
		        initData();
		        WindowManager wm = this.getWindowManager();
		        Display display = wm.getDefaultDisplay();
		         screenWidth = display.getWidth();
		         screenHeight = display.getHeight();
		         
		         // The width is 3/4 of the screen and the height keeps a 750:1334 ratio. On a 1080
		         // px screen that is 810 wide and 810*1334/750 = 1440 high. Evaluation runs left
		         // to right, so the height divides by 4 before it multiplies by 1334.
		         RelativeLayout.LayoutParams layoutParamspm=new RelativeLayout.LayoutParams(screenWidth*3/4, screenWidth*3/4*1334/750);
		         
		         mViewPager.setLayoutParams(layoutParamspm);
	}
	
	@Override
    protected void onDestroy() {
		 // The pager references are dropped and the content is replaced by view_null once the
		 // screen is gone for good, so a screen the user comes back to keeps its pages.
		 mViewPager=null;
		 mPagerAdapter=null;
		 setContentView(R.layout.view_null);
         super.onDestroy();
	}
	
	
	

	
	public void init_ui() {
		
		TextView back=(TextView)findViewById(R.id.setp_gold_backbutton);
		back.setOnClickListener(
		new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Stepsetp_gold_Activity.this.finish();
			}
		});
		
		lInflater=getLayoutInflater();
		dViewPager = (ViewPagerCompat)findViewById(R.id.id_viewpager);
		
		// initViewData must run after dViewPager is found, because it attaches the page listener
		// to it, and before setAdapter, so the list is complete when the pager first asks for
		// pages.
		initViewData();
		dViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
		
		
		dViewPager.setAdapter(new PagerAdapter(){

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The same view object is added and returned, so isViewFromObject can match by
				// identity; destroyItem removes that view again when the page leaves the pager's
				// kept range.
				container.addView(mImageViews.get(position));
				return mImageViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(mImageViews.get(position));
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return mImageViews.size();
			}
			
		});
	}
	
	
	
	
	
	
	/**
	 * Holds drawable ids and makes an ImageView page for each, reusing a view handed back by
	 * RecyclingPagerAdapter when one is given.
	 */
	public class TubatuAdapter extends RecyclingPagerAdapter {

	        private Context mContext;

	        private final List<Integer> mList = new ArrayList<Integer>();

	        public TubatuAdapter(Context context) {
	            mContext = context;
	        }

	        /**
	         * Appends rather than replaces, so passing the same list twice gives duplicate pages;
	         * notifyDataSetChanged makes the pager re-read getCount.
	         */
	        public void addAll(List<Integer> mList) {
	            this.mList.addAll(mList);
	            notifyDataSetChanged();
	        }

	        @Override
	        public int getCount() {
	            return mList.size();
	        }

	        @Override
	        public View getView(int position, View convertView, ViewGroup container) {
	            ImageView iv = null;

	            if (null == convertView) {
	                iv = new ImageView(mContext);
	            } else {
	                iv = (ImageView) convertView;
	            }

	            iv.setTag(position);
	            // Each call decodes the resource again at the reduced size set in readBitMap; the
	            // tag records which position the view now shows.
	            iv.setImageBitmap(Stepsetp_gold_Activity.readBitMap(mContext, mList.get(position)));
	            return iv;
	        }

	      
	    }
	
	
	
	
	public void login(View view) {

		Toast.makeText(this, "祝DevStore大家庭所有成员光棍节快乐！", Toast.LENGTH_SHORT).show();
	}

	
	
	private void initViewData() {

		for(int image_id:mImgIds)
		{
			
			ImageView imageView = new ImageView(getApplicationContext());
			
			// FIT_XY stretches each image to fill its page whatever its aspect ratio.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(image_id);
			mImageViews.add(imageView);
			
			
		}
		

		// 页面指示圆点
		group = (ViewGroup) findViewById(R.id.viewGroup);
		imageViews = new ImageView[mImageViews.size()];
		
		for (int i = 0; i < mImageViews.size(); i++) {
			imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(60, 60));
			imageView.setPadding(60, 0, 60, 0);
			imageViews[i] = imageView;
			// The first dot starts dark to match page 0, which the pager shows before any page
			// change fires.
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.dark_dot);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.white_dot);
			}
			
			group.addView(imageViews[i]);
		}
		
		
		dViewPager.setOnPageChangeListener(new GuidePageChangeListener());

	}
	
	
	
	public  void set_image(ImageView home_paim_imag,int image_id){
		Bitmap text_bitmap=Stepsetp_gold_Activity.readBitMap(this, image_id);
		home_paim_imag.setImageBitmap(text_bitmap);
		// The height comes from the decoded bitmap's own ratio, so subsampling does not change it:
		// a 250x333 decode on a 1080 px screen gives 333*1080/250 = 1438 px. screenWidth is
		// assigned only in init, so that has to run first.
		LinearLayout.LayoutParams layoutParamspm=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, readBitMap(this, image_id).getHeight()*screenWidth/readBitMap(this, image_id).getWidth());
		
		home_paim_imag.setLayoutParams(layoutParamspm);
	}
	
	
	
	public static Bitmap readBitMap(Context context, int resId){
		  BitmapFactory.Options opt = new BitmapFactory.Options();
		  opt.inPreferredConfig = Bitmap.Config.RGB_565;
		  opt.inPurgeable = true;
		  opt.inInputShareable = true;
		  // A sample size above 1 makes the decoder return a scaled-down bitmap, cutting the
		  // memory each page holds.
		  opt.inSampleSize=3;
		  //获取资源图片
		  InputStream is = context.getResources().openRawResource(resId);
		  // The finally block closes the stream whether decoding returns or throws; a failure to
		  // close is only printed.
		  try {
			  return BitmapFactory.decodeStream(is,null,opt);
		  } finally {
			  try {
				  is.close();
			  } catch (IOException e) {
				  e.printStackTrace();
			  }
		  }
		}
	
	
	
	
	private void initData() {

        List<Integer> courses = new ArrayList<Integer>();
        int []image_ids={R.drawable.bijia_1,R.drawable.bijia_2,R.drawable.bijia_3,R.drawable.bijia_4,};

        for(int image_id:image_ids)
        {
         courses.add(image_id);
        }
        
        // With four ids the limit is 4, so every page stays alive and the pager never destroys one
        // while scrolling.
        mViewPager.setOffscreenPageLimit(courses.size());
        mPagerAdapter.addAll(courses);
    }
	
	
	
	class GuidePageChangeListener
    implements ViewPager.OnPageChangeListener,ViewPagerCompat.OnPageChangeListener {

		    @Override
		    public void onPageScrollStateChanged(int arg0) {
		
		    }
		
		    @Override
		    public void onPageScrolled(int arg0, float arg1, int arg2) {
		
		    }

		    @Override
		    public void onPageSelected(int arg0) {
		// The selected page's dot is set dark and every other dot white; arg0 is valid in
		// imageViews because both hold one entry per page.
		for (int i = 0; i < imageViews.length; i++)
		{
		imageViews[arg0].setBackgroundResource(R.drawable.dark_dot);
		if (arg0 != i) {
			imageViews[i].setBackgroundResource(R.drawable.white_dot);
		}
		}
		
		
		
		
		}

	}
}
