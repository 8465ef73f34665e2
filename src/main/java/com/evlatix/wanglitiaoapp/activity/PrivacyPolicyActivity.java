/*
 * Shows the privacy policy screen and emphasises chosen phrases in its paragraphs. The paragraphs
 * come from the layout's TextViews. setView looks up the back icon and fourteen text views.
 * setData then reads each view's current text, wraps it in a SpannableString, bolds and blackens
 * listed phrases through setTextBoldBack and setBoldBlack, and writes the styled copy back.
 * Tapping the back icon closes the screen.
 */
package com.evlatix.wanglitiaoapp.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;

public class PrivacyPolicyActivity extends BaseActivity {
    private ImageView iv_hide;
    /**
     * These fields are assigned in setView, and setData reads the text the layout gave them, so
     * setView must have run before setData or these references are still null.
     */
    private TextView tv_text_1, tv_text_2, tv_text_3, tv_text_4, tv_text_5, tv_text_6, tv_text_7, tv_text_8, tv_text_9, tv_text_10, tv_text_11,
            tv_text_12, tv_text_13, tv_text_14;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        // Passing this as the listener sends taps on the back icon to onClick below, so this class
        // must also be a View.OnClickListener.
        iv_hide.setOnClickListener(this);
        tv_text_1 = findViewById(R.id.tv_text_1);
        tv_text_2 = findViewById(R.id.tv_text_2);
        tv_text_3 = findViewById(R.id.tv_text_3);
        tv_text_4 = findViewById(R.id.tv_text_4);
        tv_text_5 = findViewById(R.id.tv_text_5);
        tv_text_6 = findViewById(R.id.tv_text_6);
        tv_text_7 = findViewById(R.id.tv_text_7);
        tv_text_8 = findViewById(R.id.tv_text_8);
        tv_text_9 = findViewById(R.id.tv_text_9);
        tv_text_10 = findViewById(R.id.tv_text_10);
        tv_text_11 = findViewById(R.id.tv_text_11);
        tv_text_12 = findViewById(R.id.tv_text_12);
        tv_text_13 = findViewById(R.id.tv_text_13);
        tv_text_14 = findViewById(R.id.tv_text_14);
    }

    /**
     * Puts two spans over the half-open range start to end: a bold style and a black foreground
     * colour. SPAN_EXCLUSIVE_EXCLUSIVE stops either span from spreading onto text inserted at its
     * edges. The range must satisfy 0 <= start <= end <= length of the string, or setSpan throws.
     */
    private void setBoldBlack(SpannableString spannableString, int start, int end) {
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//加粗
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//改颜色
    }

    /**
     * Looks for msg by exact match and styles only its first occurrence, so later repeats of the
     * same phrase stay plain. text must be the exact string the SpannableString was built from, or
     * the indexes point at other characters. For example, if "6.10" first appears at index 200,
     * end is 200 + 4 = 204 and the span covers 200 to 204. If msg is absent, indexOf gives -1,
     * setSpan rejects the range and throws, so every listed phrase must be present in the layout
     * text.
     */
    private void setTextBoldBack(SpannableString spannableString, String text, String msg) {
        int start = text.indexOf(msg);
        int end = start + msg.length();
        setBoldBlack(spannableString, start, end);
    }

    @Override
    protected void setData() {
        // Every block follows the same steps: read the text the layout supplied, build a
        // SpannableString from it, style phrases, then replace the view's text with the spanned
        // copy so the styling shows.
        String text_1 = tv_text_1.getText().toString();
        SpannableString spannableString_1 = new SpannableString(text_1);
        setTextBoldBack(spannableString_1, text_1, "示例单位");
        tv_text_1.setText(spannableString_1);
        // A LinkMovementMethod lets any clickable spans in the text receive taps and lets the text
        // scroll inside the view.
        tv_text_1.setMovementMethod(LinkMovementMethod.getInstance());
        String text_2 = tv_text_2.getText().toString();
        SpannableString spannableString_2 = new SpannableString(text_2);
        // One paragraph can have several emphasised phrases. Each call adds its own pair of spans,
        // and the calls don't depend on each other's order.
        setTextBoldBack(spannableString_2, text_2, "如您拒绝提供相应信息，您将无法正常使用我们的产品及/或服务；");
        setTextBoldBack(spannableString_2, text_2, "如您拒绝提供，您将无法正常使用相关附加功能或无法达到我们拟达到的功能效果，不会影响您使用我们的基本功能。");
        setTextBoldBack(spannableString_2, text_2, "若你拒绝授权位置权限会影响定位的准确性，但不会影响其他功能与服务的正常使用，我们也仅会基于网络信息（如IP）对应的城市及/或区县向你展示可能相关的内容或服务。");
        setTextBoldBack(spannableString_2, text_2, "这些信息并非该业务功能运行所必需，但这些信息对改善服务质量、研发新产品或服务等有非常重要的意义。我们不会强制要求您提供这些信息，您如果拒绝不会对使用该业务功能产生不利影响。");
        tv_text_2.setText(spannableString_2);
        tv_text_2.setMovementMethod(LinkMovementMethod.getInstance());
        String text_3 = tv_text_3.getText().toString();
        SpannableString spannableString_3 = new SpannableString(text_3);
        // The search phrase is one long literal joined with +. It must match the layout text
        // character for character, including the full-width brackets and commas, or indexOf finds
        // nothing.
        setTextBoldBack(spannableString_3, text_3, "设备信息（包括设备标识符（IMEI、IDFA、Android ID、MAC、OAID、IMSI及其他设备相关信息）、应用信息（应用崩溃信息、通知开关状态、应用安装列表及其他应用相关信息）" +
                "、设备参数及系统信息（设备类型、设备型号、操作系统及硬件相关信息）" +
                "，设备网络环境信息(IP地址、WiFi信息、基站信息及其他网络相关信息）" +
                "）" +
                "、服务日志信息（浏览记录、点击查看记录、搜索查询记录、收藏、关注分享信息、发布信息" +
                "、以及IP地址、浏览器类型、电信运营商、使用语言、访问日期和时间）、您提交的基础信息（如昵称、性别、手机号）");
        tv_text_3.setText(spannableString_3);
        tv_text_3.setMovementMethod(LinkMovementMethod.getInstance());
        String text_4 = tv_text_4.getText().toString();
        SpannableString spannableString_4 = new SpannableString(text_4);
        // Section labels are matched by their first occurrence. "6.1" therefore lands on whichever
        // comes first in the text: the "6.1" heading or the start of "6.10". The heading must come
        // first for the right label to be bolded.
        setTextBoldBack(spannableString_4, text_4, "6.1");
        setTextBoldBack(spannableString_4, text_4, "6.2");
        setTextBoldBack(spannableString_4, text_4, "6.3");
        setTextBoldBack(spannableString_4, text_4, "6.4");
        setTextBoldBack(spannableString_4, text_4, "6.5");
        setTextBoldBack(spannableString_4, text_4, "6.6");
        setTextBoldBack(spannableString_4, text_4, "6.7");
        setTextBoldBack(spannableString_4, text_4, "6.8");
        setTextBoldBack(spannableString_4, text_4, "6.9");
        setTextBoldBack(spannableString_4, text_4, "6.10");
        setTextBoldBack(spannableString_4, text_4, "6.11");
        tv_text_4.setText(spannableString_4);
        tv_text_4.setMovementMethod(LinkMovementMethod.getInstance());

        String text_5 = tv_text_5.getText().toString();
        SpannableString spannableString_5 = new SpannableString(text_5);
        setTextBoldBack(spannableString_5, text_5, "1.1");
        setTextBoldBack(spannableString_5, text_5, "1.2");
        setTextBoldBack(spannableString_5, text_5, "1.3");
        setTextBoldBack(spannableString_5, text_5, "1.4");
        setTextBoldBack(spannableString_5, text_5, "请注意，您在使用我们服务时自愿共享甚至公开分享的信息，可能会涉及您或他人的个人信息甚至敏感个人信息，请您更加谨慎地考虑并做出决定。");
        // "1.4" was matched earlier by its first occurrence. It marks the 1.4 heading only if that
        // heading comes before "1.4.1" in the text.
        setTextBoldBack(spannableString_5, text_5, "1.4.1");
        setTextBoldBack(spannableString_5, text_5, "1.4.2");
        tv_text_5.setText(spannableString_5);
        tv_text_5.setMovementMethod(LinkMovementMethod.getInstance());
        String text_6 = tv_text_6.getText().toString();
        SpannableString spannableString_6 = new SpannableString(text_6);
        setTextBoldBack(spannableString_6, text_6, "2.1");
        setTextBoldBack(spannableString_6, text_6, "2.2");
        tv_text_6.setText(spannableString_6);
        tv_text_6.setMovementMethod(LinkMovementMethod.getInstance());
        String text_7 = tv_text_7.getText().toString();
        SpannableString spannableString_7 = new SpannableString(text_7);
        setTextBoldBack(spannableString_7, text_7, "3.1");
        setTextBoldBack(spannableString_7, text_7, "3.2");
        tv_text_7.setText(spannableString_7);
        tv_text_7.setMovementMethod(LinkMovementMethod.getInstance());
        String text_9 = tv_text_9.getText().toString();
        SpannableString spannableString_9 = new SpannableString(text_9);
        setTextBoldBack(spannableString_9, text_9, "1、");
        setTextBoldBack(spannableString_9, text_9, "2、");
        setTextBoldBack(spannableString_9, text_9, "3、");
        setTextBoldBack(spannableString_9, text_9, "4、");
        tv_text_9.setText(spannableString_9);
        tv_text_9.setMovementMethod(LinkMovementMethod.getInstance());
        String text_10 = tv_text_10.getText().toString();
        SpannableString spannableString_10 = new SpannableString(text_10);
        // These labels repeat ones used for tv_text_7 but are searched in this view's own text, so
        // the spans of the two views don't affect each other.
        setTextBoldBack(spannableString_10, text_10, "3.1");
        setTextBoldBack(spannableString_10, text_10, "3.2");
        setTextBoldBack(spannableString_10, text_10, "3.3");
        setTextBoldBack(spannableString_10, text_10, "3.4");
        setTextBoldBack(spannableString_10, text_10, "3.5");
        tv_text_10.setText(spannableString_10);
        tv_text_10.setMovementMethod(LinkMovementMethod.getInstance());
        String text_12 = tv_text_12.getText().toString();
        SpannableString spannableString_12 = new SpannableString(text_12);
        setTextBoldBack(spannableString_12, text_12, "8.1");
        setTextBoldBack(spannableString_12, text_12, "8.2");
        setTextBoldBack(spannableString_12, text_12, "8.3");
        tv_text_12.setText(spannableString_12);
        tv_text_12.setMovementMethod(LinkMovementMethod.getInstance());
        String text_14 = tv_text_14.getText().toString();
        SpannableString spannableString_14 = new SpannableString(text_14);
        // The quoted menu path uses full-width curly quotes and a dash, and these must match the
        // layout text exactly.
        setTextBoldBack(spannableString_14, text_14, "“我的”-“联系我们”");
        tv_text_14.setText(spannableString_14);
        tv_text_14.setMovementMethod(LinkMovementMethod.getInstance());


    }

    /**
     * Only the back icon is handled. Any other view id falls to the default case and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hide:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Supplies the layout for this screen. Every id looked up in setView must exist in this
     * layout.
     */
    @Override
    protected int setLayout() {
        return R.layout.activity_privacy_policy;
    }
}
