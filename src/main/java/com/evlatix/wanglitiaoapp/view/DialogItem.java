/*
 * Plain holder for one dialog entry: its text, its icon as a resource ID or drawable, and its
 * click listener.
 */
package com.evlatix.wanglitiaoapp.view;

import android.graphics.drawable.Drawable;
import android.view.View;

public class DialogItem {
	
	/** Item显示文字 */
	public CharSequence text;
	
	/** Item显示图标资源ID */
	public int resourceId;
	
	/** Item点击事件 */
	public View.OnClickListener listener;
	
	/** Item图标--通过动态转向的图标 */
	public Drawable drawable;

}
