/*
 * Shows the about-us menu, with a back icon and four rows that each open their own detail screen.
 * The Activity is the click listener for all five views, and onClick routes by view id. setData is
 * empty, so the menu is just the layout.
 */
package com.evlatix.wanglitiaoapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.aboutus.AboutUsBusinessLicenseActivity;
import com.evlatix.wanglitiaoapp.activity.aboutus.AboutUsContactActivity;
import com.evlatix.wanglitiaoapp.activity.aboutus.AboutUsIntroduceActivity;
import com.evlatix.wanglitiaoapp.activity.aboutus.AboutUsZhaopinLicenseActivity;

public class AboutUsActivity extends BaseActivity {
    private ImageView iv_hide;
    private LinearLayout llt_contact_us;
    private LinearLayout llt_brief_info;
    private LinearLayout llt_business_license;
    private LinearLayout llt_zhaopin_license;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected int setLayout() {
        return R.layout.activity_aboutus;
    }
    @Override
    protected void setView() {
        // Passing this works because the Activity is a View.OnClickListener, as the overridden
        // onClick requires.
        iv_hide=findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        llt_contact_us=findViewById(R.id.llt_contact_us);
        llt_brief_info=findViewById(R.id.llt_brief_info);
        llt_business_license=findViewById(R.id.llt_business_license);
        llt_zhaopin_license=findViewById(R.id.llt_zhaopin_license);

        llt_contact_us.setOnClickListener(this);
        llt_brief_info.setOnClickListener(this);
        llt_business_license.setOnClickListener(this);
        llt_zhaopin_license.setOnClickListener(this);


    }

    @Override
    protected void setData() {

    }

    /**
     * Routes by view id: the back icon finishes, and each row starts its screen with this menu
     * left on the back stack to return to. An id not listed here does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_hide:
                finish();
                break;
            case R.id.llt_contact_us :
                Intent contactIntent = new Intent(this, AboutUsContactActivity.class);
                startActivity(contactIntent);
                break;
            case R.id.llt_brief_info :
                Intent introduceIntent = new Intent(this, AboutUsIntroduceActivity.class);
                startActivity(introduceIntent);
                break;
        case R.id.llt_business_license :
                Intent businessLicenseIntent = new Intent(this, AboutUsBusinessLicenseActivity.class);
                startActivity(businessLicenseIntent);
                break;
        case R.id.llt_zhaopin_license :
            Intent zhaopinLicenseIntent = new Intent(this, AboutUsZhaopinLicenseActivity.class);
            startActivity(zhaopinLicenseIntent);
            break;
        }
    }
}
