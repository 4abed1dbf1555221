package com.drarazo.Main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * First-run welcome shown after the actions are seeded; its button leads on to MainActivity.
 */
public class WelcomeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.welcomeStart).setOnClickListener(v -> {
            startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
            // Finished so that back from MainActivity does not return to the welcome.
            finish();
        });
    }
}
