package photo.cutesexygirls;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import hd.cutesexygirls.wallpaper.R;

import java.util.ArrayList;

/**
 * Shows one image of ImageStore's list large; a swipe left or right moves to the next or previous
 * image of that list.
 */
public class SlideImageActivity extends Activity {

    /**
     * How far a finger must travel, in pixels, to count as a swipe.
     */
    static final int SWIPE_DISTANCE = 100;

    ImageView slideImage;
    ArrayList<ImageItem> images;
    int position = -1;
    private float touchStartX;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide_image);
        slideImage = findViewById(R.id.slideImage);

        // POSITION_ID holds the tapped image's ID, so its place in the list has to be looked up.
        String imageId = getIntent().getStringExtra("POSITION_ID");
        images = ImageStore.getImages();
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).getImageId().equals(imageId)) {
                showImage(i);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP && position >= 0) {
            float distance = event.getX() - touchStartX;
            if (distance < -SWIPE_DISTANCE && position < images.size() - 1) {
                showImage(position + 1);
            } else if (distance > SWIPE_DISTANCE && position > 0) {
                showImage(position - 1);
            }
        }
        return true;
    }

    private void showImage(int index) {
        position = index;
        Glide
                .with(this)
                .load("http://images.example/android/demo/album/" + images.get(index).getImagePath())
                .into(slideImage);
    }
}
