/*
 * Start screen whose only action is a gallery button that opens Main2Activity.
 */
package photo.cutesexygirls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import hd.cutesexygirls.wallpaper.R;

public class MainActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btnGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity.this names the activity, because plain this would be the anonymous
                // listener here.
                startActivity(new Intent(MainActivity.this, Main2Activity.class));
            }
        });
    }
}
