/*
 * Placeholder loader that pages create; the constructor ignores its context and the class holds no
 * state.
 */
package imageloader;

import android.content.Context;

/**
 * 图片加载器：页面只创建它，图片由Glide与MySrcAsynaTask加载
 */
public class ImageLoader {

	public ImageLoader(Context context) {
	}
}
