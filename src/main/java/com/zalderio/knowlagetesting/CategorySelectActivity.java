/*
 * Fragment showing a grid of category images. Tapping one sends that category's name and
 * question-array resource id to MainActivity and hides the view. onCreateView wires each image
 * using four parallel string arrays; it resolves view ids and array ids from names by reflection
 * on the R classes. It also scrolls to the top, loads the banner ad and creates the interstitial
 * helper. On each tap, showInterstitialAd runs before endActivity. The host activity must be a
 * MainActivity, because onCreateView casts it.
 */
package com.zalderio.knowlagetesting;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalderio.knowlagetesting.adsTools.InterstitialAdTools;
import com.zalderio.knowlagetesting.adsTools.PublisherAdViewTools;

import java.lang.reflect.Field;

public class CategorySelectActivity extends Fragment
{
    private static final String LOG_TAG = "CATEGORY_FLAG";
    private View rootView;
    private MainActivity observer;

    public final static String SELECTED_CATEGORY = "selected_category";
    public final static String SELECTED_CATEGORY_ID = "id_array_string_qst";
    public final static int ALL_CATEGORY_ID = R.array.all_questions_string;

    private InterstitialAdTools interstitialAdTools;
    private long countForAds;// counts category clicks; an interstitial is tried every 5th one

    public CategorySelectActivity() {
        // Constructor with the layout file as Argument.
        super(R.layout.activity_category_select);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout file as a View
        rootView = inflater.inflate(R.layout.activity_category_select,
                container, false);
        setAllCellsEvent();
        setInitialOffsetScrollViewVertical(View.FOCUS_UP);
        loadAndSetGoogleAds();
        loadAndSetGoogleAds();
        setOnKeyDown();
        // Throws ClassCastException if the fragment is hosted by any other activity type.
        observer = (MainActivity) requireActivity();
        setInterstitialAds();
        // Starting at 1 means the first interstitial attempt falls on the fifth tap.
        countForAds = 1;
        return rootView;
    }

    /**
     * An overload with a flag, not the lifecycle callback. It can undo the GONE visibility set in
     * endActivity when the fragment is shown again.
     */
    public void onResume(boolean loVisible) {
        super.onResume();
        if (loVisible) rootView.setVisibility(View.VISIBLE);
    }


    private void loadAndSetGoogleAds() {
        new PublisherAdViewTools().loadAndSetGoogleAds(
                getContext(),
                rootView.findViewById(R.id.publisherAdView_category)
        );
    }

    private void setInitialOffsetScrollViewVertical(int vert) {
        ScrollView sv = rootView.findViewById(R.id.scrollViewId);
        // Posted instead of run at once, because during onCreateView the ScrollView is not yet
        // laid out and has nothing to scroll.
        new Handler().postDelayed(() -> sv.fullScroll(vert), 50);
    }

    /**
     * Looks up a static int field by name, such as an R.id or R.array entry. Any failure,
     * including a name with no matching field, prints the stack trace and returns -1.
     */
    public static int getResId(String id, Class<?> class_name) {
        try {
            Field idField = class_name.getDeclaredField(id);
            // The fields read here are static, so the object passed to getInt is ignored.
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    private void setAllCellsEvent() {
        Resources res = getResources();
        String[] input_res_array = res.getStringArray(R.array.category_input_array);
        String[] categories_name = res.getStringArray(R.array.category_values);
        String[] category_img_id = res.getStringArray(R.array.categories_img_id);
        String[] category_txt_id = res.getStringArray(R.array.categories_txt_id);

        // Loops over the image-id array. The other three arrays are indexed with the same i, so
        // they need at least as many entries, and entry i of each describes the same category.
        for (int i = 0; i < category_img_id.length; ++i) {
            int iv_category_img_id = getResId(category_img_id[i], R.id.class);
            int tv_category_txt_id = getResId(category_txt_id[i], R.id.class);
            setImageViewEvent(iv_category_img_id, tv_category_txt_id, categories_name[i],
                    getResId(input_res_array[i], R.array.class) );

        }
    }

    private void setImageViewEvent(int cur_id, int cur_txt, final String cat_name,
                                   final int id_arr_string_qst){
        // A label that is not found is skipped. A missing image is logged and gets no click
        // handler, so that category cannot be picked.
        TextView cat_txt_view = rootView.findViewById(cur_txt);

        if (cat_txt_view != null) cat_txt_view.setText(cat_name);

        ImageView iv = rootView.findViewById(cur_id);
        if (iv == null) {
            Log.e("setImageViewEvent", "null :" + cur_id + " " + cat_name);
            return;
        }

        iv.setContentDescription(cat_name);
        // On a tap, the ad attempt comes first, then the result is handed to MainActivity and the
        // view is hidden.
        iv.setOnClickListener(view -> {
            showInterstitialAd();
            endActivity(cat_name, id_arr_string_qst);
            onDestroy();
        });
    }

    public void endActivity(String selectedCat, int strArrayQst) {
        Intent intent = new Intent();
        intent.putExtra(SELECTED_CATEGORY, selectedCat);
        intent.putExtra(SELECTED_CATEGORY_ID, strArrayQst);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        observer.setCategory(Activity.RESULT_OK, intent);
        rootView.setVisibility(View.GONE);
    }

    public void setOnKeyDown()
    {
        // Consumes BACK key events that reach this view, so they go no further; every other key
        // returns false and passes on.
        rootView.setOnKeyListener((view, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK)
                return true;
            return false;
        });
    }

    private void setInterstitialAds() {
        interstitialAdTools = new InterstitialAdTools(observer, R.string.unit_id_ads_inters_category);
    }

    public void showInterstitialAd() {
        Log.e(LOG_TAG, "--> Interstitial count[" + countForAds + "]");
        // The test uses the value before the increment. Taps 1–4 only count up to 5. On tap 5, 5 %
        // 5 == 0: a shown ad resets the count to 1, so the next try is five taps later. If no ad
        // is shown, the count drops back to 5, and the next tap tries again.
        if (countForAds++ % 5 == 0) {
            if (interstitialAdTools.showInterstitialAd()) countForAds = 1;
            else countForAds--;
        } else {
            Log.e(LOG_TAG, "No ads to be shown [" + countForAds + "]");
        }
    }
}
