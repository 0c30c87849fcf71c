/*
 * Manages ten shortcut slots, each a package/class pair stored in private SharedPreferences, and
 * offers a grid picker to reassign them. The caller fills imageApps and textApps and then calls
 * init. init loads the pairs, shows the icon and label of each matching installed app, wipes slots
 * with no match, and attaches listeners. A click on a slot image launches the saved activity, or
 * opens the picker when the slot is empty; a long click always opens the picker. Picking an app in
 * the grid saves it into the slot held in currentClick and dismisses the dialog.
 */
package com.android.launcher51;

import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class VariableAppDialog extends DialogFragment implements
        AdapterView.OnItemClickListener, View.OnClickListener, View.OnLongClickListener, View.OnTouchListener{

    /**
     * Name of the private preferences file that holds every slot's package and class strings.
     */
    private static final String SharedName = "VariableApp";
    /**
     * Number of slots; it sizes ValueApps, imageApps, textApps and the has array in init.
     */
    private static final int MAX = 10;

    /**
     * Preference keys per slot: index 0 is the package key and index 1 the class key, so slot 3 is
     * stored under App4_Package and App4_Class.
     */
    private static final String[][] KeyApps = {
            { "App1_Package", "App1_Class" }, { "App2_Package", "App2_Class" },
            { "App3_Package", "App3_Class" }, { "App4_Package", "App4_Class" },
            { "App5_Package", "App5_Class" }, { "App6_Package", "App6_Class" },
            { "App7_Package", "App7_Class" }, { "App8_Package", "App8_Class" },
            { "App9_Package", "App9_Class" }, { "App10_Package", "App10_Class" } };

    /**
     * In-memory copy of each slot's stored pair, laid out like KeyApps; an empty or null string in
     * either half makes skipActivity treat the slot as unassigned.
     */
    private String[][] ValueApps = new String[MAX][2];

    /**
     * Assigned only in init; saveData and cleanData use it, so init must run before a grid pick is
     * saved.
     */
    private SharedPreferences sPreferences;
    /**
     * Stops openEditBox from showing the dialog twice; it is cleared again on dismiss and on
     * destroy.
     */
    private boolean isShowFragment = false;
    /**
     * Slot index last resolved by setCurrentClick, starting at 0; saveData writes the picked app
     * into this slot.
     */
    private int currentClick;
    private ArrayList<AppInfo> apps;
    GridView mGridView;
    MyGridViewAdapter myGridViewAdapter;

    /**
     * Slot views supplied from outside; null entries are skipped by refreshView and setListener,
     * so views must be assigned before init for icons, labels and listeners to apply.
     */
    public ImageView[] imageApps = new ImageView[MAX];
    public TextView[] textApps = new TextView[MAX];


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Removes the title bar and gives the dialog window the system-dialog window type.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);

        View view = inflater.inflate(R.layout.dialog_fragment_variable_app, container);
        // The grid and its adapter share the list from AllAppsList.data, so a grid position
        // indexes the same element in apps inside onItemClick.
        apps = AllAppsList.data;

        mGridView = view.findViewById(R.id.gridview);
        myGridViewAdapter = new MyGridViewAdapter(apps);
        mGridView.setAdapter(myGridViewAdapter);
        mGridView.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Once the dialog starts, its window size is set from two integer resources.
        getDialog()
                .getWindow()
                .setLayout(
                        getResources().getInteger(R.integer.variable_app_dialog_width),
                        getResources().getInteger(R.integer.variable_app_dialog_height));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the flag lets a later openEditBox show the dialog again.
        isShowFragment = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isShowFragment = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Stores the tapped app into the current slot and updates that slot's views before
        // closing.
        saveData(apps.get(position));
        dismiss();
    }

    /**
     * Loads all ten slots, with the first three falling back to built-in pairs and the rest to
     * empty strings. The apps parameter, not the field, is scanned. Each app's component is
     * compared with every slot, and a matching slot gets that app's icon and title. When apps is
     * null, no matching or clearing happens and only the listeners are set.
     */
    public void init(ArrayList<AppInfo> apps) {
        sPreferences = LauncherApplication.sApp.getSharedPreferences(
                SharedName, Context.MODE_PRIVATE);
        ValueApps[0][0] = sPreferences.getString(KeyApps[0][0],
                "com.valdetra.video");
        ValueApps[0][1] = sPreferences.getString(KeyApps[0][1],
                "com.valdetra.video.main.VideoListActivity");
        ValueApps[1][0] = sPreferences.getString(KeyApps[1][0], "com.valdetra.bt");
        ValueApps[1][1] = sPreferences.getString(KeyApps[1][1],
                "com.valdetra.bt.BtAct");
        ValueApps[2][0] = sPreferences.getString(KeyApps[2][0],
                "com.valdetra.onekeynavi");
        ValueApps[2][1] = sPreferences.getString(KeyApps[2][1],
                "com.valdetra.onekeynavi.MainActivity");

        ValueApps[3][0] = sPreferences.getString(KeyApps[3][0], "");
        ValueApps[3][1] = sPreferences.getString(KeyApps[3][1], "");
        ValueApps[4][0] = sPreferences.getString(KeyApps[4][0], "");
        ValueApps[4][1] = sPreferences.getString(KeyApps[4][1], "");
        ValueApps[5][0] = sPreferences.getString(KeyApps[5][0], "");
        ValueApps[5][1] = sPreferences.getString(KeyApps[5][1], "");
        ValueApps[6][0] = sPreferences.getString(KeyApps[6][0], "");
        ValueApps[6][1] = sPreferences.getString(KeyApps[6][1], "");
        ValueApps[7][0] = sPreferences.getString(KeyApps[7][0], "");
        ValueApps[7][1] = sPreferences.getString(KeyApps[7][1], "");
        ValueApps[8][0] = sPreferences.getString(KeyApps[8][0], "");
        ValueApps[8][1] = sPreferences.getString(KeyApps[8][1], "");
        ValueApps[9][0] = sPreferences.getString(KeyApps[9][0], "");
        ValueApps[9][1] = sPreferences.getString(KeyApps[9][1], "");

        if(apps != null){
            // has[j] records whether slot j matched any listed component; if two apps match, the
            // later one's icon and title stay on the view.
            boolean[] has = new boolean[MAX];
            int i;
            for(i=0; i<apps.size(); i++){
                String pkgName = apps.get(i).componentName.getPackageName();
                String clsName = apps.get(i).componentName.getClassName();
                for(int j=0; j<MAX; j++){
                    if (pkgName.equals(ValueApps[j][0]) && clsName.equals(ValueApps[j][1])) {
                        refreshView(j, apps.get(i));
                        has[j] = true;
                    }
                }
            }
            // Unmatched slots are wiped in memory and in preferences; for example, if slot 1's
            // default pair is not in apps, two empty strings are saved under its keys.
            for(i=0; i<has.length; i++){
                if(!has[i]){
                    cleanData(i);
                }
            }
        }
        // Listeners are attached on every call, whether or not apps was null.
        setListener();
    }

    private void saveData(AppInfo app) {
        Log.d("addapp", " ***  getPackageName = " + app.componentName.getPackageName()
                + " getClassName = " + app.componentName.getClassName());

        // Writes the pair into memory and preferences under the current slot's keys, then redraws
        // that slot.
        ValueApps[currentClick][0] = app.componentName.getPackageName();
        ValueApps[currentClick][1] = app.componentName.getClassName();
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putString(KeyApps[currentClick][0], ValueApps[currentClick][0]);
        editor.putString(KeyApps[currentClick][1], ValueApps[currentClick][1]);
        // commit writes the preferences synchronously before returning.
        editor.commit();
        refreshView(currentClick, app);
    }

    private void cleanData(int index) {
        // Empty strings are the state that skipActivity treats as unassigned.
        ValueApps[index][0] = "";
        ValueApps[index][1] = "";
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putString(KeyApps[index][0], ValueApps[index][0]);
        editor.putString(KeyApps[index][1], ValueApps[index][1]);
        editor.commit();
    }

    /**
     * The index is passed in, so init can refresh any slot j without changing the currentClick
     * field.
     */
    private void refreshView(int currentClick, AppInfo app){
        if(imageApps[currentClick]!=null){
            imageApps[currentClick].setImageBitmap(app.iconBitmap);
        }
        if(textApps[currentClick]!=null){
            textApps[currentClick].setText(app.title);
        }
    }

    private void setListener() {
        for (int i = 0; i < imageApps.length; i++) {
            if(imageApps[i]!=null) {
                imageApps[i].setOnClickListener(this);
                imageApps[i].setOnLongClickListener(this);
                imageApps[i].setOnTouchListener(this);
            }
        }
    }

    /**
     * 跳转保存的activity
     */
    public void skipActivity() {
        // A slot whose package or class is null or empty opens the picker instead; otherwise the
        // launcher builds an intent from the stored pair and starts it.
        if (ValueApps[currentClick][0] == null || ValueApps[currentClick][0].equals("")
                ||ValueApps[currentClick][1] == null || ValueApps[currentClick][1].equals("")) {
            openEditBox();
        } else {
            Launcher.mLauncher.startActivitySafely(null,
                    Launcher.mLauncher.getIntent(ValueApps[currentClick][0], ValueApps[currentClick][1]), null);
        }
    }

    /**
     * 打开编辑框
     */
    private void openEditBox() {
        if (!isShowFragment) {
            isShowFragment = true;
            // Shows the launcher's variableAppDialog field through the launcher's fragment
            // manager, which is not necessarily this instance.
            Launcher.mLauncher.variableAppDialog.show(Launcher.mLauncher.getFragmentManager(), null);
        }
    }

    private void setCurrentClick(int id){
        // Maps a view id to its slot by scanning imageApps. If no image has that id, currentClick
        // keeps its old value; if ids repeat, the first matching slot wins.
        for (int i = 0; i < imageApps.length; i++) {
            if(imageApps[i]!=null && imageApps[i].getId()==id){
                currentClick = i;
                break;
            }
        }
    }

    /**
     * 单击
     */
    @Override
    public void onClick(View v) {
        // The slot must be resolved first because skipActivity reads currentClick.
        setCurrentClick(v.getId());
        skipActivity();
    }

    /**
     * 长按
     */
    @Override
    public boolean onLongClick(View v) {
        setCurrentClick(v.getId());
        openEditBox();
        // Returning true consumes the long press, so the click listener does not also fire.
        return true;
    }

    /**
     * 点击改变透明度
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Darkens the image with a translucent tint on press and clears it on release or cancel.
        // Returning false leaves the event unconsumed, so click and long-click still fire.
        ImageView image = (ImageView) v;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                image.setColorFilter(Color.parseColor("#66000000"), PorterDuff.Mode.SRC_ATOP);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                image.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP);
                break;
        }
        return false;
    }

    /**
     * Adapter over the list passed in; a null list reports zero items, so the grid requests no
     * views.
     */
    class MyGridViewAdapter extends BaseAdapter{
        ArrayList<AppInfo> mApps;

        public MyGridViewAdapter(ArrayList<AppInfo> data) {
            mApps = data;
        }

        @Override
        public int getCount() {
            return mApps!=null?mApps.size():0;
        }

        @Override
        public Object getItem(int position) {
            return mApps.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AppInfo info = mApps.get(position);
            ViewHolder viewHolder;
            // A new row is inflated and its two child views cached in a ViewHolder tag only when
            // no view is supplied for reuse; a reused row takes its holder from the tag and is
            // rebound.
            if(convertView==null){
                // Inflates with the application context and a null parent, so the parent's layout
                // params are not applied to the row root.
                convertView = LayoutInflater.from(LauncherApplication.sApp)
                        .inflate(R.layout.adapter_variable_app, null);
                viewHolder = new ViewHolder();
                viewHolder.appIcon = convertView.findViewById(R.id.app_icon);
                viewHolder.appName = convertView.findViewById(R.id.app_name);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }
            viewHolder.appIcon.setImageBitmap(info.iconBitmap);
            viewHolder.appName.setText(info.title);
            return convertView;
        }
    }

    /**
     * Caches the icon and name views of one grid row.
     */
    class ViewHolder{
        ImageView appIcon;
        TextView appName;
    }
}
