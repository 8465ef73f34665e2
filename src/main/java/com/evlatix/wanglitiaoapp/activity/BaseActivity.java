/*
 * Base class for the app's screens. onCreate installs a default TLS socket factory, inflates the
 * subclass layout, registers with EventBus if the subclass asks, adds the activity to AppManager
 * and styles the status bar. Only then does it call setView and setData, in that order. onDestroy
 * reverses the EventBus registration and the AppManager entry. Subclasses also get navigation
 * through toClass, forwarding of events to receiveEvent and receiveStickyEvent, a double-back
 * exit, toast and keyboard helpers, string rewriting for JSON, and switch_login, which replaces
 * the stored user session.
 */
package com.evlatix.wanglitiaoapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.google.gson.Gson;
import com.evlatix.wanglitiaoapp.MyApplication;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.util.ToJsonListtDataT;
import com.evlatix.wanglitiaoapp.cache.GetArrayCallback;
import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.config.SaveAPPData;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.myservice.ChatMsgService;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.AppManager;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.util.eventbus.Event;
import com.evlatix.wanglitiaoapp.util.eventbus.EventBusUtil;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends Activity implements View.OnClickListener {
	protected final String TAG = getClass().getSimpleName();
	private Bundle bundle;
	public Context context;
	private boolean isShowTitle = true;// 显示或取消显示标题栏
	private boolean isShowStatusBar = true;// 显示或取消显示状态栏
	private boolean isAllowScreenRoate = true;// 是否允许屏幕旋转
	private MyApplication myApplication;

	/**
	 * The field is static, so one Toast is shared by all activities. It is built with the
	 * application context.
	 */
	private static Toast toast;

	/**
	 * Holds the time of the last back press that showed the exit prompt, for onKeyUp's 2-second
	 * window. It starts at 0, so the first press always prompts.
	 */
	long firstTime = 0;

	protected abstract void setView();

	protected abstract void setData();

	protected abstract int setLayout();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs before setView and setData, so HttpsURLConnection connections opened by
		// subclass code get the factory installed here.
		handleSSLHandshake();
		//判断是否显示标题栏
		if (!isShowTitle) {
			// 隐藏标题
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(setLayout());
		context = this;
		//赋值@Intent跳转的值
		bundle = getIntent().getExtras();
		//判断是否打开EventBus
		if (isRegisterEventBus()){
			EventBusUtil.register(this);
		}
		myApplication = (MyApplication) getApplication();
		AppManager.getAppManager().addActivity(this);
		//判断是否显示状态栏
		if (!isShowStatusBar) {
			// 隐藏顶部的状态栏
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		//判断是否设置屏幕为横屏/竖屏
		if (!isAllowScreenRoate) {
			// 设置横屏显示
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			// 设置竖屏显示
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// When a subclass returns true, content is laid out under a transparent status bar.
		// Otherwise the bar is filled with R.color.write. In both branches, the icons are dark
		// when R.color.write is light.
		if (isStatusBarHasBg()) {
			int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			getWindow().getDecorView().setSystemUiVisibility(flag);
			getWindow().setStatusBarColor(Color.TRANSPARENT);

			Window window = getWindow();
			// The flags are read back after the first setSystemUiVisibility, so the stable and
			// fullscreen flags survive when the light-bar flag is toggled.
			int mUIFlags = window.getDecorView().getSystemUiVisibility();
			if (isLightColor(context, R.color.write)) {
				mUIFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			} else {
				mUIFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			}
			window.getDecorView().setSystemUiVisibility(mUIFlags);

		} else {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.write));

			int mUIFlags = window.getDecorView().getSystemUiVisibility();
			if (isLightColor(context, R.color.write)) {
				mUIFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			} else {
				mUIFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			}
			window.getDecorView().setSystemUiVisibility(mUIFlags);
		}

		// The layout was set before this call, so setView can find its views, and setData can use
		// the fields that setView assigned.
		setView();
		setData();
	}



	/**
	 * 设置https请求的默认连接，使用系统证书校验
	 */

	public void handleSSLHandshake() {
		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			// Null key and trust managers make the context use the platform defaults. If anything
			// fails, the exception is ignored and the earlier default factory stays.
			sc.init(null, null, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception ignored) {
		}
	}

	/**
	 * This one call decides both registration in onCreate and unregistration in onDestroy, so an
	 * override should return the same value every time.
	 */
	protected boolean isRegisterEventBus(){
		return false;
	}
	/*连续触发事件时，可用于过滤快速点击有效事件为 1 秒
	* */

	public abstract class OnSingleClickListener implements View.OnClickListener {

		private static final int MIN_CLICK_DELAY_TIME = 1000;   // 过滤快速点击有效事件为 1 秒
		/**
		 * Each listener instance keeps its own timestamp, so throttling applies per listener, not
		 * per activity.
		 */
		private long lastClickTime;

		@Override
		public void onClick(View v) {
			long currentTime = System.currentTimeMillis();
			// lastClickTime starts at 0, so the first click always passes. A click 999 ms after
			// the last accepted click is dropped; one at 1000 ms passes.
			if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				onSingleClick(v);
			}
		}

		public abstract void onSingleClick(View v);
	}

	protected boolean isStatusBarHasBg() {
		return false;
	}

	protected <T extends View> T fvbi(int id) {
		// The cast is unchecked: the caller's target type decides T, so a mismatched view fails
		// with ClassCastException at the assignment.
		return (T) findViewById(id);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isRegisterEventBus()){
			EventBusUtil.unregister(this);
		}
		// This balances the addActivity call in onCreate.
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The log shows the value stored before this resume. The next line then overwrites that
		// value with "111" on every resume.
		Log.i("BaseActivity","打开标志数据"+getSharedPreferences(SaveAPPData.UPDATE_APP_IS_SHOW, MODE_PRIVATE).getString(SaveAPPData.DIALOG_APP_IS_SHOW,null)+"结尾数据");
		SaveAPPData.SaveUpdateialogIsShow(this,"111");
	}

	protected void toClass(Context context, Class<? extends BaseActivity> clazz) {
		toClass(context, clazz, null);
	}

	protected void toClass(Context context, Class<? extends BaseActivity> clazz, Bundle bundle) {
		Intent intent = new Intent(context, clazz);
		// Extras are attached only when a bundle is given.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		this.startActivity(intent);

	}

	// 切换界面
	protected void toClass(Context context, Class<? extends BaseAppCompatActivity> clazz, Bundle bundle, int showAnimationId, int hideAnimId) {
		Intent intent = new Intent(context, clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		this.startActivity(intent);

	}

	protected void $Log(String str) {
	}

	//跳转activity并等待返回结果
	protected void toClass(Context context, Class<? extends BaseActivity> clazz, Bundle bundle, int requestCode) {
		Intent intent = new Intent(context, clazz);
		intent.putExtras(bundle);
		// The result is delivered to this activity's onActivityResult with the same requestCode.
		this.startActivityForResult(intent, requestCode);
	}

	protected void receiveEvent(Event event){}

	protected void receiveStickyEvent(Event event){}

	/**
	 * Events reach this method only when isRegisterEventBus returned true. They are delivered on
	 * the main thread, and null events are dropped.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventBusCome(Event event) {
		if (event != null) {
			receiveEvent(event);
		}
	}

	/**
	 * Sticky events posted before registration are delivered when onCreate registers.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onStickyEventBusCome(Event event) {
		if (event != null) {
			receiveStickyEvent(event);
		}
	}


	public void showToast(final String text) {
		try {
			// Later calls only change the text of the shared toast, so rapid calls update one
			// toast instead of queuing several.
			if (toast == null) {
				toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
			} else {
				toast.setText(text);
			}
			// show is posted to the UI thread, so it runs there even when showToast is called from
			// another thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					toast.show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public void hideSoftInput() {
		InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Nothing happens when no view has focus, because the window token is taken from the
		// focused view.
		if (getCurrentFocus() != null && m != null) {
			m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	public void showSoftInput() {
		InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null && m != null) {
			m.showSoftInput(getCurrentFocus(), 0);
		}
	}

	public void setAllowScreenRoate(boolean isAllowScreenRoate) {
		this.isAllowScreenRoate = isAllowScreenRoate;
	}

	public void setShowTitle(boolean isShowTitle) {
		this.isShowTitle = isShowTitle;
	}

	public void setShowStatusBar(boolean isShowStatusBar) {
		this.isShowStatusBar = isShowStatusBar;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// This applies only when AppManager holds exactly one activity. With presses at t=0 and
		// t=1500 ms, the first press shows the prompt and consumes the key, and the second calls
		// AppExit. With t=0 and t=2500 ms, the second press only prompts again.
		if (keyCode == KeyEvent.KEYCODE_BACK && AppManager.activityStack != null && AppManager.activityStack.size() == 1) {
			if (System.currentTimeMillis() - firstTime > 2000) {
				Toast.makeText(AppManager.getAppManager().currentActivity(), "再按一次退出app", Toast.LENGTH_SHORT).show();
				firstTime = System.currentTimeMillis();
				return true;
			}
			AppManager.getAppManager().AppExit(getApplicationContext());
		}
		// After AppExit, the key event still falls through to the default handling.
		return super.onKeyUp(keyCode, event);
	}

	public abstract class OnMultiClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Every click is forwarded, with no time filter.
			onMultiClick(v);
		}

		public abstract void onMultiClick(View v);
	}

	private long lastClick;

	private boolean fastClick() {
		// This returns true and records the time only when more than 1000 ms have passed since the
		// last accepted call.
		if ((System.currentTimeMillis() - lastClick) <= 1000) {
			return false;
		}
		lastClick = System.currentTimeMillis();
		return true;
	}

	/**
	 * @Description: 解析json数据中的成员
	 */
	public String[] getJSonDataInfo(String jsonString) {
		String datastr = "";
		String msg;
		int str;
		String json[] = new String[3];

		JSONObject data_json;
		try {
			data_json = new JSONObject(jsonString);
			datastr = data_json.getString("data");
			str = data_json.getInt("code");
			msg = data_json.getString("msg");


			// The result is {code as text, msg, data as text}. The slots are filled only after all
			// three reads succeed, so a missing key or bad JSON returns an array of three nulls.
			json[0] = str + "";
			json[1] = msg;
			json[2] = datastr;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;

	}

	/**
	 * * @Description: 将任意List集合中的数据转化为json数据
	 *
	 * @param jsonString data的json字符串
	 */

	@SuppressWarnings("rawtypes")
	public String toJsonData(String jsonString) {
		Gson gson = new Gson();
		ToJsonListtDataT result = new ToJsonListtDataT();
		//给data赋值
		jsonString = jsonStringConvert(jsonString);
		result.setData(jsonString);
		String jsonObject = gson.toJson(result);
		jsonObject = jsonObject.replace("\"[", "[").replace("]\"", "]");
		jsonObject = jsonStrRemoveExtraQuotationMarks(jsonObject);

		//去移json字符串中双引号
		return jsonObject.replaceAll("\"(\\w+)\"(\\s*:\\s*)", "$1$2");
	}

	//移出json字符串中多余的双引号
	public static String jsonStrRemoveExtraQuotationMarks(String s) {
		// 先删除字符串中的空格,Tab,回车
		s = s.replaceAll("[\\s*\t\n\r]", "");
		char[] arr = s.toCharArray();
		int len = arr.length;
		for (int i = 0; i < len; i++) {
			// After each colon that is followed by a quote, every later quote not followed by a
			// comma or a closing brace becomes a space, until the first quote that is. The final
			// replaceAll then deletes those spaces. For example, {k:"a"b"} becomes {k:"ab"}.
			// Because the character class also holds '*', asterisks are removed too.
			if (arr[i] == ':' && arr[i + 1] == '"') {//跳过冒号和第一个引号

				for (int j = i + 2; j < len; j++){
					if (arr[j] == '"') {
						if (arr[j + 1] != ',' && arr[j + 1] != '}') {
							arr[j] = '\u0020';//0020空格
						} else {
							//引号后是逗号或者结束符号直接结束循环
							break;
						}
					}
				}
			}
		}
		s=new String(arr);
		s=s.replaceAll("[\\s*\t\n\r]", "");
		return s;
	}

	//将需要跳过的双引号全部改成”
	public String jsonStringConvert(String jsonString) {
		char[] arr = jsonString.toCharArray();
		int len = arr.length;
		for (int i = 0; i < len; i++) {
			// This is the same scan as jsonStrRemoveExtraQuotationMarks, but inner quotes become ”
			// and whitespace is kept. For example, :"a"b"} becomes :"a”b"}.
			if (arr[i] == ':' && arr[i + 1] == '"') {//跳过冒号和第一个引号
				for (int j = i + 2; j < len; j++){
					if (arr[j] == '"') {
						if (arr[j + 1] != ',' && arr[j + 1] != '}') {
							arr[j] = '”';
						} else {
							//引号后是逗号或者结束符号直接结束循环
							break;
						}
					}
				}
			}
		}
		jsonString=new String(arr);
		return jsonString;
	}

	/*把文本中的非法字符去除*/
	public String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			// All whitespace is removed, =" becomes =', and a quote followed by optional NUL
			// characters and > becomes >'. For example, <a href="x"> becomes <ahref='x>'.
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
			dest = dest.replace("=\"", "='");
			Pattern pArr = Pattern.compile("\"\0*>");
			Matcher arr = pArr.matcher(dest);
			dest = arr.replaceAll(">'");
		}
		return dest;
	}


	/**
	 * 检测是否已经安装某APP
	 */
	public boolean checkHasInstalledApp(String pkgName) {
		PackageManager pm = getPackageManager();
		boolean app_installed;
		try {
			// Any failed lookup, including a runtime error from the package manager, counts as not
			// installed.
			pm.getPackageInfo(pkgName, PackageManager.GET_GIDS);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException | RuntimeException e) {
			app_installed = false;
		}
		return app_installed;
	}

	public boolean isLightColor(Context context, int colorId) {
		@ColorInt int color = ContextCompat.getColor(context, colorId);
		double luminance = ColorUtils.calculateLuminance(color);
		// calculateLuminance returns a value from 0 (black) to 1 (white). At 0.5 or above, the
		// color counts as light, and the status bar icons are drawn dark.
		return luminance >= 0.5;
	}

	public void switch_login(int type, Class<? extends Activity> activity) {
		Map<String, Object> map = new HashMap<>();
		// type is the only request parameter.
		map.put("type", type);
		HttpRequest.getRequetsNew(BaseActivity.this, "https://app.service-host.example/app/identityswitch_async.wlt", map, new HttpRequestNew() {
			@Override
			public void onResponse(int code, String message, int requestFlag, JSONArray dataArr, JSONObject dataObj) {
				if (code == AppConfig.SUCCESS) {
					// The first element of the data array carries the new mid, sess, has_company
					// and account_type. Cached server data is cleared before the new IDs are
					// saved, and the chat service is disconnected and reconnected only after the
					// save.
					JSONObject object = dataArr.optJSONObject(0);
					int mID = object.optInt("mid");
					String sess = object.optString("sess");
					int has_company = object.optInt("has_company");
					int account_type = object.optInt("account_type");
					M.clearServerUserData();//清除原有数据
					SaveAPPData.SaveUserID(BaseActivity.this, mID, sess, account_type);
					SaveAPPData.SaveHasCompany(BaseActivity.this, has_company);
					ChatMsgService chatMsgService = ((MyApplication) getApplication()).getChatMsgService();
					chatMsgService.disconnect();
					chatMsgService.reconnect();
					// Navigation waits for the new user's data: this activity finishes and the
					// target class starts only in onSuccess.
					M.loadServerUserData(BaseActivity.this, account_type, new GetArrayCallback() {
						@Override
						public void onSuccess(JSONArray data) {
							finish();
							Intent intent = new Intent(BaseActivity.this, activity);//跳转至目标页面
							startActivity(intent);

						}
					});
				} else {
					ToastManager.showShortToast(BaseActivity.this, message);
				}
			}
		});

	}
}
