/*
 * Shows the feedback layout under the shared top bar, whose title is set in code and whose back
 * area finishes the activity; nothing else on the screen is wired up here.
 */
package com.drarazo.Main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class FeedbackActivity extends Activity {
	
	private View topBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		
		topBar = findViewById(R.id.topBar); 
		((TextView)topBar.findViewById(R.id.topbarText)).setText("残酷训练");
		topBar.findViewById(R.id.gobackLayout).setOnClickListener(new View.OnClickListener() {
        	              
   	        @Override
   	        public void onClick(View arg0) {
   	            FeedbackActivity.this.finish();
   	        }
   	    });	
	}

}
