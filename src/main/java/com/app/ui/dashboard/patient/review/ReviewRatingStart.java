/*
 * Entry screen of the review flow: it reads "episodeid" from the incoming intent and, when Start
 * is tapped, passes it on to ReviewRatingProvider2, while the back button returns.
 */
package com.app.ui.dashboard.patient.review;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;

public class ReviewRatingStart extends AppBaseActivity {

    ImageView tv_menu, iv_back;
    TextView tv_start;
    String episodeid = "";
    String physician;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_review_1;
    }

    @Override
    public void initializeComponent() {
        tv_start = findViewById(R.id.tv_start);
        tv_menu = findViewById(R.id.tv_menu);
        iv_back = findViewById(R.id.iv_back);
        tv_start.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        // getExtras() is null when the screen was started without extras; a missing key leaves
        // episodeid null, and it is forwarded as it is.
        episodeid = getIntent().getExtras().getString("episodeid");
        physician = getIntent().getExtras().getString("physician");
        tv_menu.setVisibility(View.GONE);
        iv_back.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start:
                Bundle bundle = new Bundle();
                bundle.putString("episodeid", episodeid);
                goToProvider(bundle);
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }


    /**
     * The provider screen reads "episodeid" from these extras during its own setup.
     */
    private void goToProvider(Bundle bundle) {
        Intent intent = new Intent(this, ReviewRatingProvider2.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    private void goToHospital(Bundle bundle) {
        Intent intent = new Intent(this, ReviewRatingHostpital3.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        
    }


}
