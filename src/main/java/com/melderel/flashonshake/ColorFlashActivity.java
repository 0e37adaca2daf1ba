/*
 * Lets the user build the list of colors for the color flash and set its blink speed, then start
 * the flash. initialization loads the saved color list from Preferences, seeding and saving red
 * and yellow when none exists, and shows it in a horizontal RecyclerView with touch gestures. The
 * add button appends a random palette color and saves the whole list again as JSON, which
 * ColorDisplayActivity later reads. The slider maps its position to an interval in milliseconds
 * stored under the shared speed key. Turn-on opens ColorDisplayActivity only when the adapter
 * holds at least two colors; back goes through an interstitial ad whose success callback finishes
 * the screen.
 */
package com.melderel.flashonshake;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melderel.flashonshake.adapter.MultiColorAdapter;
import com.melderel.flashonshake.appads.AdNetworkClass;
import com.melderel.flashonshake.appads.MyInterstitialAdsManager;
import com.melderel.flashonshake.classes.ColorDto;
import com.melderel.flashonshake.classes.ColorSelected;
import com.melderel.flashonshake.classes.Preferences;
import com.melderel.flashonshake.classes.SimpleItemTouchHelperCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ColorFlashActivity extends AppCompatActivity {

    ImageView turn_on;
    Preferences preferences;
    /**
     * Replaced with a new Random on each randomItem call.
     */
    public static Random rand;
    int delay_time;

    /**
     * Palette from which each added color is drawn at random; duplicates of colors already in the
     * list are possible.
     */
    public ArrayList<String> NewColorsArray = new ArrayList<>(Arrays.asList("#973D01", "#FF9800", "#0000FF", "#FF00FF", "#800000", "#7F25CF", "#FF6347", "#00FF7F", "#6B8E23", "#DF1958", "#03635A"));
    /**
     * Seed colors saved when no list is stored or it is empty.
     */
    public ArrayList<String> defaultArray = new ArrayList<>(Arrays.asList("#FF0000", "#FFFF00"));
    ArrayList<ColorDto> list = new ArrayList<>();
    public MultiColorAdapter multiColorAdapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearManager;
    private ImageView img_add;
    SeekBar blink_seek_bar;
    TextView tv_blink_value;
    MyInterstitialAdsManager interstitialAdManager;
    ImageView back_btn;

    boolean clicked = false;
    Animation objAnimation;
    /**
     * Set in SetView and cleared in onDestroy only while it still points at this instance.
     */
    public static Activity color_flash_activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_color_flash);
        color_flash_activity = this;
        EUGeneralHelper.is_show_open_ad = true;
        preferences = new Preferences(this);
        objAnimation = AnimationUtils.loadAnimation(ColorFlashActivity.this, R.anim.button_push);
        // Created before any back press so onBackPressed finds a manager and goes through the ad.
        LoadInterstitialAd();

        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tv_blink_value = findViewById(R.id.tv_blink_value);

        // Same key and 250 ms default as ColorDisplayActivity, so both screens agree on the
        // interval.
        delay_time = FastSave.getInstance().getInt(AppHelper.FASTSAVE_DJ_SPEED, 250);

        // Percent shown is the slider position that saved the interval, e.g. the 250 ms default
        // shows as 48%.
        int power_value = (delay_time - 10) / 5;
        tv_blink_value.setText(power_value + "%");

        initialization();
        turn_on = findViewById(R.id.turnOn);
        turn_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preferences.setStop(true);
                // Counts the adapter's current list, which reflects additions made on this screen,
                // rather than the saved JSON.
                list = multiColorAdapter.getList();

                // One color is rejected because a blink needs at least two colors to alternate
                // between.
                if (list.size() >= 2) {
                    Intent i = new Intent(ColorFlashActivity.this, ColorDisplayActivity.class);
                    startActivity(i);
                } else {
                    Toast.makeText(ColorFlashActivity.this, "Please sSelect atleast two colors for blink flash!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public String randomItem(ArrayList<String> itemList) {
        rand = new Random();
        int index = rand.nextInt(itemList.size());
        return itemList.get(index);
    }

    private void initialization() {

        preferences = new Preferences(this);
        preferences.setIndexTab(2);
        final Gson gson = new Gson();
        final String json = preferences.getMultiColor();
        final Type type = new TypeToken<List<ColorDto>>() {
        }.getType();

        // Gson returns null for missing JSON, so the next check covers both no saved list and an
        // empty one.
        list = gson.fromJson(json, type);

        if (list == null || list.size() == 0) {
            list = new ArrayList<>();

            for (int i = 0; i < defaultArray.size(); i++) {
                String colorValue = defaultArray.get(i);
                ColorDto colorDto = new ColorDto();
                colorDto.color = Color.parseColor(colorValue);
                list.add(colorDto);
            }

            String strJson = gson.toJson(list);
            // Saved at once so ColorDisplayActivity finds the seed colors even if the user never
            // adds one.
            preferences.setMultiColor(strJson);
        }

        SetRecycleView();

        blink_seek_bar = findViewById(R.id.blink_seek_bar);
        // Slider position undoes the saved progress * 5 + 10, e.g. 250 ms gives 48.
        blink_seek_bar.setProgress((delay_time - 10) / 5);

        // The listener is attached after the initial setProgress, so restoring the slider does not
        // save the value again.
        blink_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label shows the raw position, matching the percent computed in SetView.
                tv_blink_value.setText(progress + "%");
                clicked = true;

                // Interval is progress * 5 + 10 ms, e.g. position 0 gives 10 ms and 48 gives 250
                // ms.
                delay_time = progress * 5;
                delay_time = delay_time + 10;

                // Saved on every change, whether from the user or not, because fromUser is not
                // checked.
                FastSave.getInstance().saveInt(AppHelper.FASTSAVE_DJ_SPEED, delay_time);
                Log.e("DJ_TIME:", delay_time + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    //RecycleView
    private void SetRecycleView() {

        // The selection callback does nothing here.
        multiColorAdapter = new MultiColorAdapter(this, list, new ColorSelected() {
            @Override
            public void onSelect(ColorDto colorDto) {
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        linearManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearManager);
        recyclerView.setAdapter(multiColorAdapter);

// Callback for the recycler view for swipe and drag
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(multiColorAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        img_add = findViewById(R.id.img_add);
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addMultiColor();
            }
        });
    }

    //Add Multicolor
    public void addMultiColor() {
        // The adapter exists once SetRecycleView has run, which happens before this button gets
        // its listener.
        if (multiColorAdapter != null) {
            String newc = randomItem(NewColorsArray);
            ColorDto colorDto = new ColorDto();
            colorDto.color = Color.parseColor(newc);
            multiColorAdapter.add(colorDto);
            linearManager.scrollToPosition(0);
        }
        list = multiColorAdapter.getList();

        Gson gson = new Gson();
        String strJson = gson.toJson(list);
        // The whole list is rewritten, so the saved JSON matches the adapter after each addition.
        preferences.setMultiColor(strJson);  // List Of Set Colors
        preferences.setframetintcolor(-18);
        preferences.setIndexTab(2);
        preferences.setStop(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is requested again on every resume.
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
    }

    private void LoadBannerAd() {
        RelativeLayout rl_ad_layout = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(this, rl_ad_layout);
    }

    private void LoadInterstitialAd() {
        // On success the screen finishes through BackScreen; on failure nothing happens in this
        // class.
        interstitialAdManager = new MyInterstitialAdsManager(this) {
            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
            }

            @Override
            public void onFailedInterstitialAd() {

            }
        };
    }

    @Override
    public void onBackPressed() {
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(this);
        } else
            BackScreen();

        // The default back handling and the transition override run after the ad call, whatever
        // its outcome.
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (color_flash_activity == this) {
            color_flash_activity = null;
        }
    }

    private void BackScreen() {
        // Sets the shared flag to true again, as SetView does, before closing without an
        // animation.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
