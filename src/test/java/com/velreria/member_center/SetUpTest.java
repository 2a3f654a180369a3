/*
 * Robolectric tests of Set_up_Activity: changing the nickname and the sex, uploading a cropped
 * avatar picked from the gallery, and logging out. setUp logs a member in on a new stub server and
 * opens the screen with the extras it starts from; each test then checks both the screen and the
 * Member the stub server keeps.
 */
package com.velreria.member_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.example.android_timespace.Home_Activity;
import com.example.android_timespace.Login_Activity;
import com.example.android_timespace.R;
import com.example.android_timespace.TestEnv;
import com.velreria.http.PreferencesCookieStore;

import stubserver.Member;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SetUpTest {
	StubServer server;
	Member member;
	Set_up_Activity screen;

	@Before
	public void setUp() throws Exception {
		server = TestEnv.server();
		member = TestEnv.loggedIn(server, "13800000001");
		// The nickname extra is taken from the server's member, so the screen and the server start
		// out agreeing.
		Intent intent = new Intent().putExtra("zhanghao", "13800000001").putExtra("nicheng", member.username)
				.putExtra("sex", "男").putExtra("image", "");
		screen = Robolectric.buildActivity(Set_up_Activity.class, intent).setup().get();
	}

	String text(int id) {
		return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void changesTheNicknameAndTheSex() throws Exception {
		assertEquals("13800000001", text(R.id.setup_zhanghu));
		screen.findViewById(R.id.set_nichengbutton_layout).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.set_gainicheng_layout).getVisibility());
		((EditText) screen.findViewById(R.id.set_shurunicheng)).setText("昵称不能超过六个字");
		screen.findViewById(R.id.set_nicheng_tijiao_button).performClick();
		assertEquals("请输入1-6位昵称", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.set_shurunicheng)).setText("小明");
		screen.findViewById(R.id.set_nicheng_tijiao_button).performClick();
		TestEnv.toast("昵称修改成功");
		assertEquals("小明", text(R.id.set_xianshi_nictext));
		// After a successful change the edit box is hidden and the stub server's member holds the
		// new name.
		assertEquals(View.GONE, screen.findViewById(R.id.set_gainicheng_layout).getVisibility());
		assertEquals("小明", member.username);

		// Opens the sex chooser, picks set_textxinbienv_button and submits.
		screen.findViewById(R.id.set_sex_layout).performClick();
		screen.findViewById(R.id.set_textxinbienv_button).performClick();
		screen.findViewById(R.id.set_xinbie_tijiao_button).performClick();
		TestEnv.toast("性别修改成功");
		assertEquals("女", text(R.id.set_xianshi_sextext));
		// The server keeps the sex as a code: this choice is stored as "0" while the screen shows
		// 女.
		assertEquals("0", member.sex);
	}

	@Test
	public void uploadsAnAvatarFromTheGallery() throws Exception {
		screen.findViewById(R.id.setup_touxiang_image).performClick();
		// Tapping the avatar opens a dialog whose first item leads to the gallery.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Robolectric records the activity started for a result; the test answers it with
		// receiveResult instead of running a gallery.
		Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// Any content URI will do here; the test only checks that a crop request follows it.
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap cropped = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		// The crop answer carries the bitmap in the data extra, and its upload is what changes
		// member.img below.
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		// The upload is answered later, so the test waits for the result dialog with the success
		// title.
		TestEnv.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "头像修改：修改成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		// The stored URL is the assertion message, shown when it does not lie under the avatar
		// upload folder.
		assertTrue(member.img, member.img.startsWith("http://api.venue.example/upload/avatar/"));
	}

	@Test
	public void loggingOutGoesBackToTheLoginScreenWithoutTheSession() throws Exception {
		// Home is opened first so the test can see that logging out finishes it as well as the
		// settings screen.
		Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
		screen.findViewById(R.id.set_tuichu_button).performClick();
		assertEquals(Login_Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
		assertTrue(home.isFinishing());
		// A new cookie store over the same app preferences reads what logout left behind: no
		// cookies.
		PreferencesCookieStore cookies = new PreferencesCookieStore(screen);
		assertTrue(cookies.getCookies().isEmpty());
		DefaultHttpClient client = new DefaultHttpClient();
		client.setCookieStore(cookies);
		// A request sent with that empty store carries no session cookie, and the reply must
		// contain "99998".
		String answer = EntityUtils.toString(client.execute(new HttpGet("http://api.venue.example/sys/userManage/findAll.php")).getEntity());
		assertTrue(answer, answer.contains("\"99998\""));
	}
}
