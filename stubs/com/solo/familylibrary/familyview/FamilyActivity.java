/*
 * Stand-in for the family library's screen of sibling apps, which can't be had here: a plain page.
 */
package com.solo.familylibrary.familyview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class FamilyActivity extends Activity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, FamilyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Family apps");
        setContentView(text);
    }
}
