/*
 * Lets the user pick favourite celebrity categories and saves the choice to the server. Loading
 * and saving both start an IntProgress task built with this activity, and DoJob and PostJob branch
 * on isSaved: false fetches the category list into CelebsCatData, true sends the selected IDs.
 * Clicks toggle a temporary flag on each CelebsCatObj. These flags are seeded by setfavCatIdsTemp
 * in onCreate and become permanent through setfavCatIds only after a successful save. When the
 * screen was opened from LanguageActivity, cached categories are cleared first, and a finished
 * save or an unchanged confirmation goes on to MainActivity.
 */
package in.tml.and.follocelebs;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;

import in.tml.and.follocelebs.Data.CelebsCatData;
import in.tml.and.follocelebs.Data.CelebsData;
import in.tml.and.follocelebs.Data.FeedsData;
import in.tml.and.follocelebs.Data.GalleryData;
import in.tml.and.follocelebs.adapter.FavCategoryAdapter;
import in.tml.and.follocelebs.constants.Urls;
import in.tml.and.follocelebs.imageloading.ImageLoaderWork;
import in.tml.and.follocelebs.interfaces.JobInf;
import in.tml.and.follocelebs.networkservices.IntProgress;
import in.tml.and.follocelebs.networkservices.UrlProcessor;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.utils.MiscAlerts;

public class FavCategoryActivity extends Activity implements JobInf {

    private ListView listview = null;
    private FavCategoryAdapter favadapter = null;
    /**
     * Outcome of the last DoJob, read by PostJob on the same path.
     */
    private boolean pCelebsCatResult = false;
    /**
     * Set to true only in onClick_SetFav and never reset, so every job started after that point
     * takes the save branch.
     */
    private boolean isSaved = false;
    static Resources resources;
    /**
     * Compared against "LanguageActivity" to decide whether MainActivity is opened after saving.
     */
    String fromactivity = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favcatview);
        resources = getResources();

        if(GlobalData.gAppCtx == null)
            GlobalData.gAppCtx = getApplicationContext();
        GlobalData.setLanguage(User.getInstance().getUserLanguage());

        // The image loader is created once and shared through GlobalData.
        if (GlobalData.imageloaderwork == null)
            GlobalData.imageloaderwork = new ImageLoaderWork(GlobalData.gAppCtx);

        listview = (ListView) findViewById(R.id.favList);
        favadapter = new FavCategoryAdapter(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null)
            fromactivity = extras.getString("fromactivity");
        // Clears the cached categories before isCatRequired decides whether a fetch is needed; the
        // fetch URL carries the user's language.
        if (fromactivity.equals("LanguageActivity"))
            CelebsCatData.getInstance().clearCelebsCatArrayList();
        isCatRequired();
        // Copies the current favourites into the temporary flags that the click handlers toggle.
        CelebsCatData.getInstance().setfavCatIdsTemp();
    }

    @Override
    protected void onResume() {
        super.onResume();

        FlurryAgent.onPageView();

        if(GlobalData.gAppCtx == null)
            GlobalData.gAppCtx = getApplicationContext();
        GlobalData.setLanguage(User.getInstance().getUserLanguage());
    }

    /**
     * Either starts the fetch task and returns, with PostJob attaching the adapter later, or shows
     * the cached list right away.
     */
    public void isCatRequired() {
        if (CelebsCatData.getInstance().isCelebsCatFetchRequired()) {
            IntProgress progresstask = new IntProgress(this);
            progresstask.execute();
                return;

        }else {
            if (listview.getAdapter() == null)
                listview.setAdapter(favadapter);
            else
                favadapter.notifyDataSetChanged();
        }

    }

    public void onClick_favRight(View v) {
        // Views whose id is 9999 are ignored; any other id is used as the key for getCelebsCat.
        // Left and right handlers differ only in which check image they update.
        if (v.getId() != 9999) {
            CelebsCatData.CelebsCatObj dataFields_right = CelebsCatData.getInstance().getCelebsCat(v.getId());
            boolean isSelectedClicked = dataFields_right.getM_CategoryfavTemp();
            ImageView imgright = (ImageView) v.findViewById(R.id.img_check_Right);

            // The image shows the state after the toggle below, so a selected category turns to
            // not selected.
            if (isSelectedClicked)
                imgright.setImageResource(R.drawable.cat_notselected);
            else
                imgright.setImageResource(R.drawable.cat_selected);

            dataFields_right.toggle();
        }
    }

    public void onClick_favLeft(View v) {

        if (v.getId() != 9999) {
            CelebsCatData.CelebsCatObj dataFields_left = CelebsCatData.getInstance().getCelebsCat(v.getId());
            boolean isSelectedClicked = dataFields_left.getM_CategoryfavTemp();
            ImageView imgleft = (ImageView) v.findViewById(R.id.img_check_left);

            if (isSelectedClicked)
                imgleft.setImageResource(R.drawable.cat_notselected);
            else
                imgleft.setImageResource(R.drawable.cat_selected);

            dataFields_left.toggle();
        }
    }

    public void onClick_HomeIcon(View v) {
        finish();
    }

    /**
     * Three outcomes: if the selection is unchanged, the screen closes, opening MainActivity first
     * when reached from LanguageActivity; if it changed and at least one category is selected, the
     * save task starts; otherwise a warning is shown.
     */
    public void onClick_SetFav(View v) {

        isSaved = true;
        if (!CelebsCatData.getInstance().isfavCategoryChange()) {
            if (fromactivity.equals("LanguageActivity")) {
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
            }
            finish();
        }
        else if (CelebsCatData.getInstance().isfavCategoryselect()) {
            IntProgress progresstask = new IntProgress(this);
            progresstask.execute();
        } else {
            MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_WAR, resources.getString(R.string.warning), resources.getString(R.string.errcategoryblk));
        }

    }

    @Override
    public void PreJob() {

    }

    @Override
    public void DoJob() {

        if (!isSaved) {
            // The two format strings take their arguments in different orders (email, DPI,
            // language for the fetch; DPI, email, IDs for the save), and each order must match its
            // entry in Urls.
            String url = String.format(Urls.getCelebsCatUrl, User.getInstance().getRegUserEmail(), GlobalData.getDPIText(), User.LanguageName[User.getInstance().getUserLanguage()]);
            pCelebsCatResult = CelebsCatData.getInstance().fetchCelebsCat(url);
        }else {
            String url = String.format(Urls.setFavCategory, GlobalData.getDPIText(), User.getInstance().getRegUserEmail(),CelebsCatData.getInstance().getSelFavCatIDs());
            pCelebsCatResult = saveFavCategories(url);
        }

    }

    @Override
    public void PostJob() {

        if (!isSaved) {
            // A failed fetch shows the offline warning and leaves the list without an adapter.
            if (!pCelebsCatResult) {
                MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_WAR, resources.getString(R.string.warning), resources.getString(R.string.erroffline));
                return;
            } else {
                listview.setAdapter(favadapter);
            }

        } else {

            if (!pCelebsCatResult)
                MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_WAR, resources.getString(R.string.warning),resources.getString(R.string.erroffline));
            else {
                // After a save, the names are stored, MainActivity is flagged to refresh, and the
                // fetch times for both variants of feeds and gallery are cleared so they reload.
                CelebsCatData.getInstance().insertSelFavCatNames();
                GlobalData.MainActivityRefresh = true;
                FeedsData.getInstance().setFetchDT(null, true);
                FeedsData.getInstance().setFetchDT(null, false);
                GalleryData.getInstance().setFetchDT(null, true);
                GalleryData.getInstance().setFetchDT(null, false);
                if(fromactivity.equals("LanguageActivity")){
                    Intent intent = new Intent();
                    intent.setClass(this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        }
    }

    /**
     * Runs UrlProcessor on the DoJob path. Only when the server call succeeds are the temporary
     * IDs committed and both celebrity fetch times cleared; any exception yields false.
     */
    public boolean saveFavCategories(String strUrl) {

        boolean bretval;
        try {

            UrlProcessor urlPro = new UrlProcessor(strUrl);
            urlPro.execute();
            bretval = urlPro.isSuccessful();

            if (bretval) {
                CelebsCatData.getInstance().setfavCatIds();
                CelebsData.getInstance().setFetchDT(null, true);
                CelebsData.getInstance().setFetchDT(null, false);
            }
        }catch(Exception e){
            bretval = false;
        }
        return bretval;
    }

}
