/*
 * Menu with two performance entries. Team info opens MyTeamActivity through the inherited toClass
 * helper, and investment performance opens InvestmentPerformanceActivity with a plain Intent.
 * Neither entry finishes this screen, unlike the register and password screens, so Back returns to
 * the menu.
 */
package com.evlatix.wanglitiaoapp.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;

/**
 * 业绩查询
 */
public class PerformanceQueryActivity extends BaseActivity {

    private ImageView iv_hide;
    private LinearLayout llt_team_info,llt_investment_performance;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_performance_query;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        llt_team_info = findViewById(R.id.llt_team_info);
        llt_team_info.setOnClickListener(this);
        llt_investment_performance = findViewById(R.id.llt_investment_performance);
        llt_investment_performance.setOnClickListener(this);
    }

    @Override
    protected void setData() {

    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_hide:
                finish();
                break;
            case R.id.llt_team_info:    //团队信息
                // This screen is not finished here, so it stays under the team screen on the back
                // stack.
                toClass(this, MyTeamActivity.class);
                break;
            case R.id.llt_investment_performance:   //投资业绩
                Intent intent = new Intent(this, InvestmentPerformanceActivity.class);
                startActivity(intent);
                break;
        }
    }
}
