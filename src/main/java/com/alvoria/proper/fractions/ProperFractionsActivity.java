/*
 * Hosts the fraction view full screen, with a toolbar that starts hidden and is shown or hidden by
 * the floating button, and a settings dialog of radio buttons that picks the mode. The mode index
 * is read from the application object `Base` on create and on resume. Index 0 puts the view in
 * free play, and any other value runs guided problems with that option. Picking a radio button
 * saves its index through `Base`, closes the dialog and hides the toolbar again. `onResume`
 * inflates the layout again and binds everything to the new views, restoring a guided problem
 * instead of creating a new one.
 */
package com.alvoria.proper.fractions;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class ProperFractionsActivity extends AppCompatActivity {

    /**
     * Radio group inside the settings dialog, where child i stands for mode i, the same index that
     * is saved through `Base`.
     */
    RadioGroup m_radiogroup;
    /**
     * Decoded on first use only and then reused; `FractionsLine` gets it through a static setter.
     */
    Bitmap m_checked;
    /**
     * Kept so the anonymous listeners can pass the activity to `Base` calls.
     */
    ProperFractionsActivity _self;
    /**
     * True while the toolbar is shown; the floating button flips it, and both a settings choice
     * and `onResume` put it back to false.
     */
    boolean m_boolToolbar=false;
    Dialog m_dialogSettings;

    // fullscreen, then relayout the fractions view
    private void nobar(){
        // Applied again after every toolbar show or hide, so the window stays full screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ProperFractionsView pfv = this.findViewById(R.id.proper_fractions_view);
        // In `onCreate` this runs before `setContentView`, so `pfv` is null and the call throws;
        // the empty catch lets `nobar` be used at that point as well.
        try {
            pfv.requestLayout();
            pfv.invalidate();
        }catch(Exception e){
        }
    }


    /**
     * Only the first call decodes the drawable; later calls hand the same bitmap to
     * `FractionsLine` again.
     */
    void setCheckedBMP() {

        if( m_checked == null){
            Resources res = getResources();
            m_checked = BitmapFactory.decodeResource(res, R.drawable.checked);
        }
        FractionsLine.setCheckBmp(m_checked);


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _self = this;

        nobar();
        this.setContentView(R.layout.activity_proper_fractions);
        Toolbar myToolbar = findViewById(R.id.toolbar);

        // set logo
        setSupportActionBar(myToolbar);
        myToolbar.setLogo( R.mipmap.ic_launcher );
        // set title
        setTitle(getResources().getString(R.string.app_name));
        // hide
        ActionBar ab = getSupportActionBar();
        // Hidden at start, matching the false initial value of `m_boolToolbar`.
        ab.hide();

        FloatingActionButton actionButton = this.findViewById(R.id.fab);
        // Each press flips the toolbar and refreshes full screen, so two presses return to the
        // hidden state.
        actionButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ){

                if(m_boolToolbar==false) {
                    m_boolToolbar = true;

                    ActionBar actionBar = getSupportActionBar();
                    actionBar.show();
                    nobar();
                } else {

                    m_boolToolbar=false;
                    ActionBar actionBar = getSupportActionBar();
                    actionBar.hide();
                    nobar();
                }
            }
        });

        // Built once per activity and reused by `showRadioButtonDialog`, so the radio group and
        // its listener are set up only here.
        m_dialogSettings = new Dialog(this);
        m_dialogSettings.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_dialogSettings.setContentView(R.layout.radiobutton_dialog);
        m_radiogroup = m_dialogSettings.findViewById(R.id.radio_group);
        // 0 means free play; any other value is passed to the view as the guided option, and
        // `guided` creates a new problem.
        int opt = ((Base)getApplication()).getCheckedOption(_self);
        ProperFractionsView pfv = this.findViewById(R.id.proper_fractions_view);
        if( opt == 0 ){
            pfv.freefunc();
        }else {
            pfv.guided(opt);
        }
        // Expects at least three radio buttons in order; with `opt` 2 only the third is checked.
        for(int i=0;i<3;i++){
            RadioButton r = (RadioButton)m_radiogroup.getChildAt(i);
            if(i==opt) r.setChecked(true);
            else r.setChecked(false);
        }
        // Finds the index of the pressed button and saves it, so pressing the second button stores
        // 1. The view's mode is not switched here; the saved index is applied by the next
        // `onCreate` or `onResume`.
        m_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int count=group.getChildCount();
                for(int i=0;i<count;i++){
                    RadioButton btn = (RadioButton)group.getChildAt(i);
                    if(btn.getId() == checkedId){
                        btn.setChecked(true);
                        ((Base)getApplication()).saveOption(_self,i);
                    }
                    else btn.setChecked(false);
                }
                // Returns to the hidden-toolbar, full-screen state in the same way as the floating
                // button's second press.
                m_dialogSettings.dismiss();
                ActionBar ab = getSupportActionBar();
                ab.hide();
                m_boolToolbar=false;
                nobar();
            }
        });

    }


    @Override
    protected void onResume(){
        super.onResume();
        nobar();
        // Re-inflating creates a fresh view tree, so the toolbar, logo, title, button listener,
        // the saved mode and a guided problem in progress must be bound again to the new views.
        this.setContentView(R.layout.activity_proper_fractions);
        Toolbar myToolbar = findViewById(R.id.toolbar);

        // set logo
        setSupportActionBar(myToolbar);
        myToolbar.setLogo( R.mipmap.ic_launcher );
        // set title
        setTitle(getResources().getString(R.string.app_name));
        // hide
        ActionBar ab = getSupportActionBar();
        ab.hide();
        // The freshly bound action bar is hidden, so the toggle flag must match it.
        m_boolToolbar=false;

        int opt = ((Base)getApplication()).getCheckedOption(_self);
        ProperFractionsView pfv = this.findViewById(R.id.proper_fractions_view);
        if( opt == 0 ){
            pfv.freefunc();
        }else {
            // Reloads the problem kept in `Base` instead of asking it for a new one.
            pfv.guidedResumed(opt);
        }

        FloatingActionButton actionButton = this.findViewById(R.id.fab);
        // The new floating button from the fresh layout needs its own listener.
        actionButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ){

                if(m_boolToolbar==false) {
                    m_boolToolbar = true;

                    ActionBar actionBar = getSupportActionBar();
                    actionBar.show();
                    nobar();
                } else {

                    m_boolToolbar=false;
                    ActionBar actionBar = getSupportActionBar();
                    actionBar.hide();
                    nobar();
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_proper_fractions, menu);
        // Returning true shows the inflated menu.
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        ProperFractionsView pfv = this.findViewById(R.id.proper_fractions_view);
        // Only a redraw is requested; sizes are recomputed when the view is measured.
        pfv.invalidate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // The about item opens a store page in whatever app handles the view intent.
        if( id == R.id.action_about ){
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
            }catch( ActivityNotFoundException anfe){
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
            }
            return true;
        } else if( id == R.id.action_settings ){
            showRadioButtonDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the dialog built in `onCreate`; its radio buttons keep the checks they were last
     * given.
     */
    private void showRadioButtonDialog(){

        m_radiogroup = m_dialogSettings.findViewById(R.id.radio_group);
        ((Base)getApplication()).getCheckedOption(_self);
        m_dialogSettings.show();
    }

    /**
     * Info dialog titled "Solved" whose two buttons only close it.
     */
    public void dialogSol(){
        new AlertDialog.Builder(this)
                .setTitle("Solved")
                .setMessage("Next Fraction. ")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_info)
                .show();
    }

}
