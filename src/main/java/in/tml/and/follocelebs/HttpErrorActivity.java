/*
 * Shows a fixed "NETWORK ERROR" screen; closing it returns result code 999 only when the
 * "fromactivity" extra says the caller was MainActivity, and otherwise just finishes.
 */
package in.tml.and.follocelebs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class HttpErrorActivity extends Activity {

    private String fromactivity = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.httperrorview);

        fromactivity = getIntent().getStringExtra("fromactivity");


        TextView innertitle = (TextView)findViewById(R.id.innertitle);
        innertitle.setText("NETWORK ERROR");

    }

    public void onClick_Close(View view){
        if(fromactivity != null){
            if(fromactivity.equals("MainActivity")){
                Intent intentresult = new Intent();
                setResult(999,intentresult);
            }
        }
        finish();
    }
}
