/*
 * Shows a paged grid of images from one JSON feed, four per page, and runs banner and interstitial
 * ads around the paging buttons. onCreate checks the connection; when online it starts two
 * background tasks on the same feed. One task collects every image into ImageStore. The other
 * slices out the current page into imageData, which ImageAdapter reads, and then enables or
 * disables the paging buttons. The next and previous buttons change currentPage, start a new page
 * load and count taps that decide when ads appear. Without a connection, a dialog that cannot be
 * dismissed offers a return to MainActivity or the system settings.
 */
package photo.cutesexygirls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import hd.cutesexygirls.wallpaper.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Work is split between the UI thread (clicks, dialogs, onPostExecute) and AsyncTask background
 * threads, which write several of the fields below directly.
 */
public class Main2Activity extends Activity {

    /**
     * Both tasks add this to ServerConfig.baseUrl and "api-nudity.php" to build the same feed
     * address.
     */
    String apiPath = "/album/api/";

    /**
     * Starts with length zero and is rebuilt from imageUrls after each page load.
     */
    String[] imageUrlArray;

    private ProgressBar progressBar;

    /**
     * Rows for the current page only, with keys "ImageID" and "ImagePath"; the grid adapter reads
     * its count and items from this field, so replacing it and notifying the adapter redraws the
     * grid.
     */
    ArrayList<HashMap<String, Object>> imageData = new ArrayList<>();

    JSONArray nudityArray = null;
    /**
     * Written from the background threads of both tasks as they walk the feed.
     */
    JSONArray imageArray;

    private ImageAdapter imageAdapter;
    public ImageButton nextButton;
    public ImageButton previousButton;
    public ImageButton backButton;

    /**
     * Static, so the id of the last tapped image outlives this activity instance; it is also sent
     * to SlideImageActivity as an extra.
     */
    public static String selectedImageId;
    public static String lastImageId;

    /**
     * Stays 0 until the page task sets it to 4.
     */
    public int pageSize;
    /**
     * One-based page number; the page task reads it when it runs, so click handlers change it
     * before starting a load.
     */
    public int currentPage = 1;
    public int totalImages;
    public int totalPages = 0;

    private String apiUrl;

    /**
     * Filled by ImageListLoadTask from the whole feed and handed to ImageStore.
     */
    private ArrayList<ImageItem> imageItems = new ArrayList<>();

    Boolean hasNetwork = false;

    ArrayList<String> imageUrls;
    ConnectionChecker networkChecker;

    /**
     * The click counters trigger interstitials at 8 taps; the ad counters switch the banner at 5
     * and 10 taps; each direction keeps its own pair.
     */
    int prevClicks = 0, nextClicks = 0, nextAdCounter = 0, prevAdCounter = 0;

    private AdView adView;
    InterstitialAd interstitialAd;

    /**
     * Shows an interstitial every 8 page turns in one direction and
     * toggles the banner at 5 and 10 page turns.
     */
    private void refreshAdState() {

        // Example: on the eighth next tap an interstitial is shown if one is loaded, and the count
        // restarts at 0, so the next one comes on tap sixteen.
        if (nextClicks == 8) {
            showInterstitial();
            nextClicks = 0;
        }
        if (prevClicks == 8) {
            showInterstitial();
            prevClicks = 0;
        }
        // The banner is made visible on the fifth tap in one direction and hidden on the tenth,
        // when that counter resets and the cycle starts again.
        if (nextAdCounter == 5) {
            adView.setVisibility(View.VISIBLE);
        }
        if (prevAdCounter == 5) {
            adView.setVisibility(View.VISIBLE);
        }
        if (nextAdCounter == 10) {
            adView.setVisibility(View.GONE);
            nextAdCounter = 0;
        }
        if (prevAdCounter == 10) {
            adView.setVisibility(View.GONE);
            prevAdCounter = 0;
        }
    }


    private void setupAds() {
        // The banner request is built with a registered test device; the id string is passed as it
        // stands.
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        adView.loadAd(adRequest);
    }

    /**
     * Creates a new interstitial with a listener that requests the next ad.
     */
    private InterstitialAd createInterstitial() {
        // Built on the application context rather than the activity.
        InterstitialAd interstitial = new InterstitialAd(getApplicationContext());
        interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loads a new ad as soon as one is closed, so a later showInterstitial call has
                // one ready.
                requestInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void a() {

            }

        });

        return interstitial;
    }

    /**
     * Invokes the interstitial to be displayed.
     */
    private void showInterstitial() {
        // If no ad has finished loading, the call does nothing and the tap goes on without an ad.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Request a new interstitial.
     */
    private void requestInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Needs interstitialAd to be set already; onCreate creates it just before the first
        // request.
        interstitialAd.loadAd(adRequest);
    }


    /**
     * Blocking network call, used only from doInBackground. Lines of the body are joined with no
     * separators. On a non-200 status or an I/O error it returns whatever was read so far, often
     * an empty string, which then fails JSON parsing in the callers.
     */
    public String downloadString(String aiUrl) {
        StringBuilder builder = new StringBuilder();
        HttpClient client = new DefaultHttpClient();

        HttpGet httpGet = new HttpGet(aiUrl);

        try {
            HttpResponse response = client.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();

            int statusCode = statusLine.getStatusCode();

            if (statusCode == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            } else {
                Log.e("Log", "Failed to download file..");
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so each call's client frees its connections.
            client.getConnectionManager().shutdown();
        }
        return builder.toString();
    }

    /**
     * Each call starts a fresh task that downloads the whole feed again and takes the slice for
     * the current currentPage.
     */
    public void loadImages() {
        setProgressBarIndeterminateVisibility(true);
        NudityLoadTask imageLoadTask = new NudityLoadTask();
        imageLoadTask.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        setupAds();
        // Creation must come before requestInterstitial, which loads into this field.
        interstitialAd = createInterstitial();
        requestInterstitial();

        imageUrls = new ArrayList<>();
        // imageUrls is empty here, so the array starts with length zero.
        imageUrlArray = new String[imageUrls.size()];

        GridView gridView = findViewById(R.id.gridView1);
        gridView.setClipToPadding(false);

        imageAdapter = new ImageAdapter(getApplicationContext());
        gridView.setAdapter(imageAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                Log.e("position", "" + position);
                // position indexes the current page in imageData, so position 0 is the first image
                // on this page, not in the whole feed.
                selectedImageId = String.valueOf(imageData.get(position).get("ImageID"));
                Log.e("a", "" + selectedImageId);
                lastImageId = selectedImageId;
                Intent i = new Intent(Main2Activity.this,
                        SlideImageActivity.class);

                i.putExtra("POSITION_ID", selectedImageId);

                startActivity(i);
            }
        });

        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows an interstitial only if one is loaded, then closes the activity either
                // way.
                showInterstitial();
                finish();
            }
        });

        nextButton = findViewById(R.id.btnNext);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page number changes before loadImages so the new task slices the next page;
                // onPostExecute disables this button on the last page.
                currentPage = currentPage + 1;
                loadImages();
                nextClicks++;
                nextAdCounter++;
                refreshAdState();
            }
        });

        previousButton = findViewById(R.id.btnPre);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the next button; it is disabled on page 1, which keeps currentPage
                // from dropping below 1 through this button.
                currentPage = currentPage - 1;
                loadImages();
                prevClicks++;
                prevAdCounter++;
                refreshAdState();
            }
        });

        networkChecker = new ConnectionChecker(this);
        // Online: the full-list task and the first page load run side by side, each downloading
        // the feed on its own.
        hasNetwork = networkChecker.isOnline();
        if (hasNetwork) {
            ImageListLoadTask loadTask = new ImageListLoadTask();
            loadTask.execute(new String[0]);

            loadImages();

        } else {
            // Lollipop and later get the Material light alert theme; the two branches differ only
            // in that theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this,
                        android.R.style.Theme_Material_Light_Dialog_Alert);

                alertDialog.setTitle("No Network Connection");
                alertDialog.setMessage("Mobile data is disabled. Connect to Wi-fi network instead, or enable mobile data and try again.");
                // Not cancelable, so the user has to choose one of the two buttons.
                alertDialog.setCancelable(false);

                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // CLEAR_TOP brings an existing MainActivity to the front and removes
                        // activities above it.
                        startActivity(new Intent(getApplicationContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                });

                alertDialog.setNegativeButton("Setting", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                });

                alertDialog.show();
            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

                alertDialog.setTitle("No Network Connection");
                alertDialog.setMessage("Mobile data is disabled. Connect to Wi-fi network instead, or enable mobile data and try again.");
                alertDialog.setCancelable(false);

                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(getApplicationContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                });

                alertDialog.setNegativeButton("Setting", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                });

                alertDialog.show();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    class ImageListLoadTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchImageList((String[]) params);
        }

        protected String fetchImageList(String... arg0) {

            // Also stores the address in the shared apiUrl field.
            apiUrl = ServerConfig.baseUrl + apiPath + "api-nudity.php";
            Log.e("uuu::img_url_common", "" + apiUrl);

            try {
                // Walks Nudity, then each entry's "Cute Sexy Girls" array, then each nested "Cute
                // Sexy Girls Img" array, and turns every image into an ImageItem built from
                // imageSub1ID and Image.
                JSONObject jsonObject = new JSONObject(downloadString(apiUrl));

                if (jsonObject.has("Nudity")) {
                    nudityArray = jsonObject.getJSONArray("Nudity");
                    for (int i = 0; i < nudityArray.length(); i++) {
                        JSONObject object = nudityArray.getJSONObject(i);
                        if (object.has("Cute Sexy Girls")) {
                            JSONArray catagoryArray = object.getJSONArray("Cute Sexy Girls");
                            for (int j = 0; j < catagoryArray.length(); j++) {
                                JSONObject o = catagoryArray.getJSONObject(j);
                                if (o.has("Cute Sexy Girls Img")) {
                                    imageArray = o.getJSONArray("Cute Sexy Girls Img");
                                    for (int k = 0; k < imageArray.length(); k++) {
                                        JSONObject imgObj = imageArray.getJSONObject(k);
                                        ImageItem imageItem = new ImageItem();
                                        imageItem.setImageId(imgObj.getString("imageSub1ID"));
                                        imageItem.setImagePath(imgObj.getString("Image"));

                                        //Add the ImageItem to the ArrayList variable
                                        imageItems.add(imageItem);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception stops parsing at that point; items already added stay and are
                // still passed to ImageStore below, which may mean an empty list.
                e.printStackTrace();
            }
            //Prepare Image Store
            ImageStore.setImages(imageItems);
            return null;
        }
    }

    @SuppressLint("StaticFieldLeak")
    class NudityLoadTask extends AsyncTask<Object, Integer, Object> {

        // The page is built here on the background thread and only replaces imageData, which the
        // grid reads, in onPostExecute on the UI thread.
        ArrayList<HashMap<String, Object>> pageData;

        @Override
        protected Object doInBackground(Object[] params) {
            String urlString = ServerConfig.baseUrl + apiPath + "api-nudity.php";

            try {
                JSONObject jsonObject = new JSONObject(downloadString(urlString));

                if (jsonObject.has("Nudity")) {
                    JSONArray nudityArray = jsonObject.getJSONArray("Nudity");
                    Log.e("abc", "" + nudityArray.length());
                    for (int i = 0; i < nudityArray.length(); i++) {
                        JSONObject object = nudityArray.getJSONObject(i);
                        if (object.has("Cute Sexy Girls")) {
                            JSONArray catagoryArray = object.getJSONArray("Cute Sexy Girls");
                            Log.e("abc1", "" + catagoryArray.length());
                            JSONObject o;
                            for (int j = 0; j < catagoryArray.length(); j++) {
                                o = catagoryArray.getJSONObject(j);
                                if (o.has("Cute Sexy Girls Img")) {
                                    imageArray = o.getJSONArray("Cute Sexy Girls Img");

                                    // pageData is replaced for every array that carries the image
                                    // key, so if several match, the grid shows the page from the
                                    // last one.
                                    pageData = new ArrayList<>();

                                    // Fixed at four images per page.
                                    pageSize = 4;

                                    totalImages = imageArray.length();

                                    Log.e("abc", "" + totalImages);

                                    HashMap<String, Object> tempData;

                                    // Index of the first image on the page, for example page 3
                                    // gives 4 * 3 - 4 = 8.
                                    int startPage = (pageSize * currentPage) - pageSize;

                                    // Rounds up the page count: 10 images gives 10 / 4 + 1 = 3
                                    // pages, 8 gives 2, and any count up to 4, including 0, gives
                                    // 1.
                                    if (totalImages <= pageSize) {
                                        totalPages = 1;
                                    } else if ((totalImages % pageSize) == 0) {
                                        totalPages = totalImages / pageSize;
                                    } else {
                                        totalPages = (totalImages / pageSize) + 1;
                                    }
                                    // End index is exclusive and clamped: page 3 of 10 images
                                    // gives 12, cut to 10, so indices 8 and 9 are shown.
                                    int endPage = pageSize * currentPage;
                                    if (endPage > totalImages) {
                                        endPage = totalImages;
                                    }
                                    JSONObject jsonObj;
                                    // If currentPage is past the last page, startPage is at least
                                    // endPage and the page comes out empty.
                                    for (int k = startPage; k < endPage; k++) {
                                        jsonObj = imageArray.getJSONObject(k);
                                        tempData = new HashMap<>();
                                        tempData.put("ImageID", jsonObj.getString("imageSub1ID"));
                                        tempData.put("ImagePath", jsonObj.getString("Image"));

                                        pageData.add(tempData);
                                        // Each added item triggers a grid refresh on the UI
                                        // thread.
                                        publishProgress(k);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // Only JSON errors are caught; pageData can be null, or hold a partial page if the
                // failure came partway through.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // pageData stays null when the download or parse found no image array; then the grid
            // keeps the previous page.
            if (pageData != null) {
                imageData = pageData;
                refreshGrid();
            }

            // Adds this page's paths to imageUrls, which is not cleared here, so it grows with
            // each page load; toArray returns a new, larger array once the list outgrows
            // imageUrlArray.
            for (int i = 0; i < imageData.size(); i++) {
                imageUrls.add(imageData.get(i).get("ImagePath").toString());
                imageUrlArray = imageUrls.toArray(imageUrlArray);
            }

            // Example: on page 3 of 3 next is disabled; on page 1 previous is disabled. After a
            // failed load totalPages keeps its last value.
            if (currentPage >= totalPages) {
                nextButton.setEnabled(false);
            } else {
                nextButton.setEnabled(true);
            }

            if (currentPage <= 1) {
                previousButton.setEnabled(false);
            } else {
                previousButton.setEnabled(true);
            }
            // Matches the indicator that loadImages turned on.
            setProgressBarIndeterminateVisibility(false);
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            // The page index passed in is ignored; every update just asks the adapter to redraw.
            refreshGrid(values);
        }

        public void refreshGrid(Integer... progress) {
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds no data of its own and always reads the outer imageData, so it sees whichever page
     * list is current.
     */
    class ImageAdapter extends BaseAdapter {
        private final Context context;

        ImageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return imageData.size();
        }

        @Override
        public Object getItem(int position) {
            return imageData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"WrongConstant", "ViewHolder", "InflateParams"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call; convertView is not reused.
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            assert layoutInflater != null;
            LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.image_column, null);

            Display display = getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            int height = point.y;

            // Cell height is the screen height divided by 2.53, truncated: a 1920 px tall screen
            // gives 758 px.
            LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (height / 2.53), Gravity.CENTER);
            layout.setLayoutParams(param1);

            ImageView column = layout.findViewById(R.id.ColPhoto);
            // The shared progressBar field is overwritten by every cell built, so it ends up
            // holding the most recent cell's bar.
            progressBar = layout.findViewById(R.id.progress);
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(Main2Activity.this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            column.setScaleType(ImageView.ScaleType.FIT_XY);
            // Each cell hides its own progress bar once its image is done
            final ProgressBar columnProgress = progressBar;

            try {
                // Loads the image path under a fixed host prefix, showing a tenth-size thumbnail
                // first; both listener methods return false so Glide still sets the result or
                // error on the view.
                Glide
                        .with(Main2Activity.this)
                        .load("http://images.example/android/demo/album/" + imageData
                                .get(position).get("ImagePath")
                                .toString())
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                columnProgress.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                columnProgress.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .thumbnail(0.1f)
                        .into(column);
            } catch (Exception e) {
                // Reached if building the request throws, for example when a row has no
                // "ImagePath" and toString is called on null.
                column.setImageResource(android.R.drawable.ic_menu_report_image);
            }

            return layout;
        }
    }

    @Override
    public void onDestroy() {

        // The banner is destroyed before super.onDestroy.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            // Paused before super.onPause, and resumed below only after super.onResume, so ad
            // activity stays inside the resumed period.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // adView is null only if setupAds has not assigned it.
        if (adView != null) {
            adView.resume();
        }
    }
}
