/*
 * Edits one block of text and hands it back to the caller. setData pre-fills the editor from the
 * "content" extra, tv_clear_text empties it, and tv_ok returns the current text under "content"
 * with result code 1 before closing.
 */
package com.evlatix.wanglitiaoapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;

import java.util.ArrayList;
import java.util.List;

public class PostEditContentActivity extends BaseActivity {
    private ImageView iv_hide;
    private EditText ct_input_msg;
    private TextView tv_ok, tv_clear_text;
    private List<Integer> filter_work_cateids = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_post_edit_content;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);

        tv_clear_text = findViewById(R.id.tv_clear_text);
        tv_clear_text.setOnClickListener(this);

        ct_input_msg = findViewById(R.id.ct_input_msg);
    }

    @Override
    protected void setData() {
        Bundle bundle = getIntent().getExtras();
        // A missing "content" key falls back to "", so the editor starts blank.
        String msg = bundle.getString("content", "");
        ct_input_msg.setText(msg);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.iv_hide){
            finish();
        }else if(id == R.id.tv_clear_text){
            ct_input_msg.setText("");
        }else if(id == R.id.tv_ok){
            // Whatever the editor holds is returned as is, empty text included; no check runs
            // before the result is set.
            String msg = ct_input_msg.getText().toString();
            Intent intent = new Intent();
            intent.putExtra("content",msg);
            // The result code is 1 rather than RESULT_OK, so a caller has to test for 1.
            setResult(1,intent);
            finish();
        }
    }

    @Override
    protected boolean isStatusBarHasBg() {
        return true;
    }
}
